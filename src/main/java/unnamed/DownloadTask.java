/*
 * Downloads the update APK described by the stored update info into an apk file on external
 * storage, or into app data if external storage is unavailable, and reports progress and the
 * result through the manager's listener. A partial file already on disk is resumed with an HTTP
 * Range request. A file that already has the expected size counts as finished at once. Any
 * exception along the way ends in onFailure.
 */
package unnamed;

import com.torvivex.client.bean.UpdateBean;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

class DownloadTask implements BackgroundTask.TaskBody<Integer, Void, Integer>{

	final UpdateManager manager ;
	
	DownloadTask(UpdateManager manager) {
		this.manager = manager ;
	}
	
	@Override
	public Integer runBody(BackgroundTask<Integer, Void, Integer> task,
			Integer[] args) throws Exception {
		BufferedInputStream bis = null;
        RandomAccessFile fos = null;
        byte[] buf = new byte[8192];
        int size = 0;

        try {
               UpdateBean  bean = PrefsUtils.getUpdateInfo(manager.context) ;
                // A non-numeric size string throws here, and the outer catch turns that into
                // onFailure before onStart is ever called.
                long APK_FILE_SIZE = Long.valueOf(bean.getFileSize());
                manager.listener.onStart();
                String retVal;
                if (DisplayUtil.isExternalStorageAvailable()) {
                    retVal = StoragePaths.getExternalFilePath("/apk", bean.getFileName());
                } else {
                    retVal = StoragePaths.getDataFilePath("/apk", bean.getFileName());
                }
                long downloadStart = 0;
                // Range ends are inclusive, so the last byte index is size minus one.
                long downloadEnd = APK_FILE_SIZE - 1;
                File file = new File(retVal);
                
                if (file.exists()) {
                       if (file.length() == APK_FILE_SIZE) {
                       	manager.listener.onSuccess(file);
                           return 0;
                       }
                       // Resume point. For example, with an expected size of 1000 and 400 bytes on
                       // disk, the request asks for "bytes=400-999" and progress starts at 400.
                       downloadStart = file.length(); // 已下载过的文件长度
                       manager.listener.onProgress(APK_FILE_SIZE, downloadStart);
                }

                HttpClient httpClient = new DefaultHttpClient();

                String aa = new String(bean.getUpdateUrl().getBytes("utf-8"));
                HttpGet get = new HttpGet(aa);
                get.setHeader("Range", "bytes=" + downloadStart + "-"
                               + downloadEnd); // 设置获取实体数据的范围
                HttpResponse response = null;

                boolean isDone = false; // 是否已获得可用响应
                int executeNumber = 5;
                // Up to five requests are made while the status is neither 206 nor 200. An
                // exception from execute leaves the loop at once through the outer catch; it does
                // not count as a retry.
                while (executeNumber > 0) { // 这里设置了请求次数，以防访问服务器连续几次都失败的情况

                       httpClient.getParams().setParameter("http.route.default-proxy",
                                      HttpClientUtil.getProxyHost(manager.context));
                       response = httpClient.execute(get);
                       int hcode = response.getStatusLine().getStatusCode();

                       if (hcode == HttpStatus.SC_PARTIAL_CONTENT
                                      || hcode == HttpStatus.SC_OK) { // 若返回206则表示支持断点
                               if (hcode == HttpStatus.SC_OK) {
                                      // A 200 reply carries the whole file, so writing restarts at
                                      // offset 0 instead of appending to the old bytes.
                                      downloadStart = 0; // 返回200表示不支持断点，从头写入
                               }
                               isDone = true;
                               break;
                       }
                       executeNumber--;
                }

                if (isDone) {
                       long fileDwonload = downloadStart;

                       // Mode "rwd" writes each file content update to storage synchronously.
                       fos = new RandomAccessFile(retVal, "rwd"); // 在指定路径下新建的下载文件
                       fos.seek(downloadStart);
                       // Truncating to the start offset drops any old tail, so after a 200 reply
                       // the file is rewritten from empty.
                       fos.setLength(downloadStart);
                       bis = new BufferedInputStream(response.getEntity()
                                      .getContent());

                       // Progress is reported after every buffer of at most 8192 bytes, as a
                       // running total against the expected size.
                       while ((size = bis.read(buf)) > 0) {
                              fos.write(buf, 0, size);
                              fileDwonload += size;
                              manager.listener.onProgress(APK_FILE_SIZE, fileDwonload);
                       }
                       // Success is reported whenever the stream ends. The number of bytes written
                       // is not compared with the expected size.
                       manager.listener.onSuccess(file);
                } else {
                       manager.listener.onFailure();
                }
        } catch (Exception e) {
        	manager.listener.onFailure();
               e.printStackTrace();
        } finally {

               if (fos != null) {
                       try {
                              fos.close();
                       } catch (IOException e) {
                              e.printStackTrace();
                       }
               }
        }
				
		return 0;
	}
	
	
}
