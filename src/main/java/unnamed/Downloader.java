/*
 * Fetches a URI into a file over Apache HttpClient. It reuses a finished file, resumes a partial
 * one with a Range request, or rewrites the file from the start. download reports each step by
 * setting the request state and dispatching ONSTART, ONDOWNING, ONCOMPLETE or ONFAIL. It returns
 * the file only when its length equals the server's content length. writeStream and writeRange
 * copy response bodies in 8 KB chunks and report progress after each one. The finally block
 * releases both responses and aborts both requests on every exit path.
 */
package unnamed;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.RandomAccessFile;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;

public class Downloader {
	public static File download(Context context, DownloadRequest request) {
		File file = null;
		HttpResponse headerResponse = null;
		HttpResponse getResponse = null;
		HttpGet headGet = null;
		HttpGet getRequest = null;
		try {
			file = new File(request.getFilePath());
			request.setState(DownloadEvent.ONSTART);
			request.dispatch(DownloadEvent.ONSTART, request.getUri(), file, 0,
					0, null);
			HttpClient client = HttpClientUtil.getHttpClient(context);
			headGet = HttpClientUtil.buildGetRequest(
					request.getUri(), request.getContext());
			// This first GET supplies the content length and, when not resuming, the body that
			// writeStream copies.
			headerResponse = client.execute(headGet);
			int statusCode = headerResponse.getStatusLine().getStatusCode();
			if (statusCode == HttpStatus.SC_OK
					|| statusCode == HttpStatus.SC_PARTIAL_CONTENT) {
				long totalLength = headerResponse.getEntity()
						.getContentLength();
				request.setContentLength(totalLength);
				// A length below 1 covers an unknown length (-1) and an empty body; both count as
				// failures.
				if (totalLength < 1) {
					request.setState(DownloadEvent.ONFAIL);
					request.dispatch(DownloadEvent.ONFAIL, request.getUri(),
							file, 0, 0, null);
					return null;
				}
				// A file whose size already equals the content length is treated as complete and
				// returned without reading the body.
				boolean isCacheValid = file.exists()
						&& (file.length() == totalLength);
				if (isCacheValid) {// 代表文件状态完整
					request.setState(DownloadEvent.ONCOMPLETE);
					request.dispatch(DownloadEvent.ONCOMPLETE,
							request.getUri(), file, 0, 0, null);
					return file;
				} else {
					// Resumes only when a partial file exists and the total is at least 102400
					// bytes; smaller downloads are rewritten whole.
					if ((file.exists()) && (file.length() > 0)
							&& (totalLength >= 100 * 1024)) { // 断点续传
						long fileLength = file.length();
						HttpClient rangeClient = HttpClientUtil
								.getHttpClient(context);
						getRequest = HttpClientUtil
								.buildGetRequest(request.getUri(),
										request.getContext());
						// Example: a 204800-byte total with 51200 bytes on disk requests
						// bytes=51200-204799, the remaining 153600 bytes.
						getRequest.setHeader("Range", "bytes=" + fileLength
								+ "-" + (totalLength - 1));
						getResponse = rangeClient.execute(getRequest);
						int statusCode1 = getResponse.getStatusLine()
								.getStatusCode();
						if (statusCode1 == HttpStatus.SC_PARTIAL_CONTENT) {
							request.setState(DownloadEvent.ONDOWNING);
							request.dispatch(DownloadEvent.ONDOWNING,
									request.getUri(), file, totalLength,
									fileLength, null);
							if (writeRange(request.getUri(),
									request.getFilePath(), getResponse,
									fileLength, totalLength, request)) {
								// writeRange returning true only means the stream ended; this
								// length check decides between ONCOMPLETE and ONFAIL.
								boolean range = file.length() == totalLength;
								if (range) {
									request.setState(DownloadEvent.ONCOMPLETE);
									request.dispatch(
											DownloadEvent.ONCOMPLETE,
											request.getUri(), file, 0, 0, null);
									return file;
								} else {
									request.setState(DownloadEvent.ONFAIL);
									request.dispatch(DownloadEvent.ONFAIL,
											request.getUri(), file, 0, 0, null);
									return null;
								}
							} else {
								request.setState(DownloadEvent.ONFAIL);
								request.dispatch(DownloadEvent.ONFAIL,
										request.getUri(), file, 0, 0, null);
								return null;
							}
						} else {
							// When the server does not answer 206, the body of the first response
							// is written over the file from the start.
							if (writeStream(request.getUri(), file,
									headerResponse, totalLength, request)) { // 执行写入数据流操作
								if (file.length() == totalLength) {
									request.setState(DownloadEvent.ONCOMPLETE);
									request.dispatch(DownloadEvent.ONCOMPLETE,
											request.getUri(), file, 0, 0, null);
									return file;
								} else {
									request.setState(DownloadEvent.ONFAIL);
									request.dispatch(DownloadEvent.ONFAIL,
											request.getUri(), file, 0, 0, null);
									return null;
								}
							} else {
								request.setState(DownloadEvent.ONFAIL);
								request.dispatch(DownloadEvent.ONFAIL,
										request.getUri(), file, 0, 0, null);
								return null;
							}
						}
					} else {
						if (writeStream(request.getUri(), file, headerResponse,
								totalLength, request)) {
							if (file.length() == totalLength) {
								request.setState(DownloadEvent.ONCOMPLETE);
								request.dispatch(DownloadEvent.ONCOMPLETE,
										request.getUri(), file, 0, 0, null);
								return file;
							} else {
								request.setState(DownloadEvent.ONFAIL);
								request.dispatch(DownloadEvent.ONFAIL,
										request.getUri(), file, 0, 0, null);
								return null;
							}
						} else {
							request.setState(DownloadEvent.ONFAIL);
							request.dispatch(DownloadEvent.ONFAIL,
									request.getUri(), file, 0, 0, null);
							return null;
						}
					}
				}
			} else {
				request.setState(DownloadEvent.ONFAIL);
				request.dispatch(DownloadEvent.ONFAIL, request.getUri(), file,
						0, 0, null);
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			request.setState(DownloadEvent.ONFAIL);
			// On an exception only the request's built-in no-op listener is called, so listeners
			// added with addListener receive no ONFAIL.
			request.getListener().onFail(request.getUri(), null);
			return null;
		} finally {
			HttpClientUtil.releaseResponse(headerResponse);
			HttpClientUtil.releaseResponse(getResponse);
			if (headGet != null) {
				headGet.abort();
			}
			if (getRequest != null) {
				getRequest.abort();
			}
			System.gc();
		}
	}

	/* 写入文件流 */
	public static boolean writeStream(String uri, File file,
			HttpResponse response, long totalLength, DownloadRequest request) {
		BufferedInputStream bis = null;
		FileOutputStream fileOutputStream = null;
		try {
			InputStream inputStream = response.getEntity().getContent();
			bis = new BufferedInputStream(inputStream);
			// FileOutputStream without append truncates the file, so any partial data is
			// discarded.
			fileOutputStream = new FileOutputStream(file);
			byte[] buf = new byte[8192];
			while (true) {
				int len = bis.read(buf);
				if (len == -1) {
					break;
				}
				fileOutputStream.write(buf, 0, len); // store data
				// Flushing each chunk makes file.length() match the bytes written, which is the
				// progress value dispatched next.
				fileOutputStream.flush();
				if (request != null) {
					request.setState(DownloadEvent.ONDOWNING);
					request.dispatch(DownloadEvent.ONDOWNING,
							request.getUri(), file, totalLength, file.length(),
							null);
				}
			}
			// True means the stream reached its end; the byte count is not checked here.
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			FileUtils.closeQuietly(fileOutputStream);
			FileUtils.closeQuietly(bis);
		}
	}

	/* 写入文件流 */
	public static boolean writeRange(String uri, String filePath,
			HttpResponse response, long fileLength, long totalLength,
			DownloadRequest request) {
		BufferedInputStream bis = null;
		RandomAccessFile randomAccessFile = null;
		try {
			// Mode rwd writes file content to storage synchronously with each write.
			randomAccessFile = new RandomAccessFile(filePath, "rwd");
			// Writing starts right after the bytes already on disk, so the 206 body is appended in
			// place.
			randomAccessFile.seek(fileLength);
			InputStream inputStream = response.getEntity().getContent();
			bis = new BufferedInputStream(inputStream);
			byte[] buf = new byte[8192];
			int len = 0;
			while ((len = bis.read(buf)) != -1) {
				randomAccessFile.write(buf, 0, len); // store data
				if (request != null) {
					request.setState(DownloadEvent.ONDOWNING);
					// Progress events here carry a null file and the file's current length.
					request.dispatch(DownloadEvent.ONDOWNING,
							request.getUri(), null, totalLength,
							randomAccessFile.length(), null);
				}
			}
			randomAccessFile.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			FileUtils.closeQuietly(bis);
			FileUtils.closeQuietly(randomAccessFile);
		}
	}

	/**
	 * Downloader itself emits ONSTART, ONDOWNING, ONCOMPLETE and ONFAIL; the other values are
	 * routed only by DownloadRequest.dispatch.
	 */
	public static enum DownloadEvent {
		ONSTART, // 准备下载
		ONDOWNING, // 正在下载
		ONCOMPLETE, // 下载完成
		ONPAUSE, // 暂停
		ONCANCLE, // 取消
		ONFAIL, // 失败
		ONDECODECOMPLETE, // 解码完成
	}
}
