/*
 * Prepares pictures for upload and sends them to a configured URL in resumable 8 KiB chunks,
 * reporting progress through a PicItemCallback. The constructor builds the upload URL with uid and
 * aid, then scales every list entry but the last into a JPEG under upload_pho and records its
 * thumbnail and upload paths on the bean. uploadAll resolves the URL into the url field, then
 * calls uploadPic for each pending entry. uploadPic opens one connection per chunk and stores the
 * confirmed byte count in preferences keyed by file name, so a later run resumes at that offset.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.torvivex.client.bean.AddPicItemBean;
import com.torvivex.client.bean.UploadPicResponseBean;
import com.torvivex.client.bean.UploadPicResponseDataBean;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

public class PicUploader {
    /**
     * Upload status on each bean is set in this class to 3 while sending, 1 when done and 2 on
     * failure.
     */
    public List<AddPicItemBean> picList = null;
    private PicItemCallback listener;
    private URL url = null;
    private HttpURLConnection connection = null;
    private String uploadUrl = null;
    private Context context;

    public PicUploader(Context context, List<AddPicItemBean> dataList, PicItemCallback listener) {
        this.context = context;
        this.picList = dataList;
        this.listener = listener;
        this.uploadUrl = DeviceInfo.getConfigValue("picUploadUrl") + "?uid=" + DeviceInfo.getUid() + "&aid=" + DeviceInfo.getAid();
        File f = new File(StoragePaths.getExternalAppPath("/upload_pho"));
        if (!f.exists()) {
            f.mkdirs();
        }
        // Thumbnail generation runs inside the constructor, so constructing decodes and writes
        // every image.
        this.generateThumbnails();
    }

    private HttpURLConnection openUploadConnection(URL url, File file, long offset, long size) {
        HttpURLConnection connection = null;
        // The loop retries only when openConnection returns null; an exception stops it and
        // returns whatever connection was last obtained.
        for (int i = 0; i < 5; i++) {
            try {
                connection = (HttpURLConnection) url.openConnection();
                if (null == connection) {
                    continue;
                }
                connection.setDoInput(true);
                connection.setDoOutput(true);
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Content-Type", "image/jpeg");
                connection.setRequestProperty("Accept", "*/*");
                // Session-ID is the upload file name, which is derived from a hash of the source
                // path, so one source always maps to the same session and the same saved offset.
                connection.setRequestProperty("Content-Disposition", "attachment; " + file.getName());
                connection.setRequestProperty("Session-ID", file.getName());
                StringBuilder rangeBuilder = new StringBuilder();
                // Example: offset 8192, size 8192 and file length 20000 give "bytes
                // 8192-16383/20000".
                rangeBuilder.append("bytes ").append(offset).append("-");
                rangeBuilder.append(offset + size - 1).append("/");
                rangeBuilder.append(file.length());
                connection.setRequestProperty("Content-Range", rangeBuilder.toString());
                return connection;
            } catch (Exception ex) {
                ex.printStackTrace();
                break;
            }
        }
        return connection;
    }


    private void generateThumbnails() {

        // The loop stops before the last entry, so that entry gets no paths or scaled file here.
        for (int i = 0; i < this.picList.size() - 1; i++) {
            AddPicItemBean apib = this.picList.get(i);
            String src = apib.getThumbPath();
            // Without a thumbnail path, a candidate is built from the hash of the picture path
            // under /pic/image with the suffix "_upload_thumb"; if that file does not exist, the
            // original picture is used.
            if (src == null || "".equals(src)) {
                src = apib.getPicPath();
                src = StoragePaths.getExternalFilePath("/pic/image", String.valueOf(src.hashCode())) + "_upload_thumb";
            }
            File srcFile = new File(src);
            if (!srcFile.exists()) {
                src = apib.getPicPath();
            }
            apib.setThumbPath(src);

            // The upload file is named by the hash of the chosen source path, so a rerun for the
            // same source rewrites the same file.
            String uploadPath = StoragePaths.getExternalFilePath("/upload_pho", String.valueOf(src.hashCode()));
            File f = new File(uploadPath);
            if (!f.exists()) {
                f.getParentFile().mkdirs();
            }
            apib.setUploadPath(uploadPath);

            int inSampleSize = 1;
            BitmapFactory.Options options = BitmapUtils.readImageBounds(src);
            // Downsampling is asked for only when the width exceeds 960, with a 960 by 960 target;
            // narrower images decode at sample size 1.
            if (options.outWidth > 960) {
                inSampleSize = BitmapUtils.calculateInSampleSize(options, 960, 960);
            }

            // The image is decoded with rotation applied, limited in width and saved as JPEG to
            // uploadPath, then both bitmaps are recycled.
            Bitmap resultBitmap = BitmapUtils.decodeFileRotated(src, inSampleSize);
            Bitmap finalBitmap = BitmapUtils.limitBitmapWidth(resultBitmap);
            BitmapUtils.saveBitmap(finalBitmap, Bitmap.CompressFormat.JPEG, uploadPath);

            resultBitmap.recycle();
            finalBitmap.recycle();
        }
    }

    public String uploadPic(AddPicItemBean localFile) throws Exception {
        RandomAccessFile fis = null;
        InputStreamReader isr = null;
        BufferedOutputStream out = null;
        System.out.println("uploadPic--uploadUrl=>" + uploadUrl);
        System.out.println("uploadPic--filePath=>" + localFile.getPicPath());

        String fileName = localFile.getUploadPath();
        File file = new File(fileName);
        if (!file.exists()) {
            file.mkdir();
        }
        long uploadSize = PrefsUtils.getUploadSize(context, file.getName());
        long totalSize = file.length();
        // The initial percent uses integer math: 8192 of 20000 bytes gives 819200 / 20000 = 40.
        int percent = (int) ((uploadSize * 100L) / totalSize);
        localFile.setProgress(percent + "%");
        localFile.setUploadStatus(3);
        // Status 3 and the starting percent are reported through onAdd before any byte is sent.
        listener.onAdd(localFile);
        System.out.println("uploadSize==>" + uploadSize);
        int lastPrecent = percent;

        try {
            byte[] buffer = new byte[8 * 1024];
            fis = new RandomAccessFile(file, "r");
            // Seeking to the saved offset means bytes confirmed in an earlier run are not sent
            // again.
            fis.seek(uploadSize);
            while (true) {
                int len = fis.read(buffer);
                if (len == -1) {
                    break;
                }
                // Each chunk gets a new connection on the url field, so uploadPic needs uploadAll
                // to have resolved url first.
                connection = openUploadConnection(url, file, uploadSize, (long) len);
                out = new BufferedOutputStream(connection.getOutputStream());
                out.write(buffer, 0, len);
                out.flush();
                int code = connection.getResponseCode();
                // 201 accepts a chunk with more expected: the offset is advanced and saved after
                // each chunk, and onRemove fires only when the whole percent changes, e.g. 16384
                // of 20000 gives 81.
                if (code == 201) {
                    uploadSize += (long) len;
                    PrefsUtils.saveUploadSize(context, file.getName(), uploadSize);
                    percent = (int) ((((float) uploadSize) * 100.0f) / ((float) file.length()));

                    if (percent != lastPrecent) {
                        localFile.setProgress(percent + "%");
                        listener.onRemove(localFile);
                        lastPrecent = percent;
                    }
                } else if (code == 200) {
                    // 200 ends the upload: the full size is saved, progress is set to 100%,
                    // onSelect fires and the UTF-8 body is returned for uploadAll to parse.
                    PrefsUtils.saveUploadSize(context, file.getName(), uploadSize + ((long) len));
                    localFile.setProgress("100%");
                    listener.onSelect(localFile);
                    StringBuilder msg = new StringBuilder();
                    char[] temp = new char[4096];
                    isr = new InputStreamReader(connection.getInputStream(), "utf-8");
                    while (true) {
                        int readLen = isr.read(temp);
                        if (readLen == -1) {
                            break;
                        }
                        msg.append(temp, 0, readLen);
                    }
                    System.out.println("response msg==>" + msg.toString());
                    return msg.toString();
                } else {
                    // Any other response code marks status 2, notifies onUpload and returns null,
                    // which uploadAll treats as the end of the whole batch.
                    localFile.setUploadStatus(2);
                    listener.onUpload(localFile);
                    return null;
                }
            }
            // Reaching the end of the file without a 200 returns null; this also happens at once
            // when the saved offset already equals the file length.
            return null;
        } finally {
            if (null != isr) {
                try {
                    isr.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (null != out) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (null != fis) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            System.gc();
        }

    }

    public boolean uploadAll() {
        try {
            // Up to five attempts build the URL; if none succeeds, onUpload(null) is notified and
            // false returned.
            for (int i = 0; i < 5; i++) {
                try {
                    url = new URL(uploadUrl);
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
                if (null != url) {
                    break;
                }
            }
            if (null == url) {
                listener.onUpload((AddPicItemBean) null);
                return false;
            }

            for (int i = 0; i < this.picList.size(); i++) {
                AddPicItemBean localFile = this.picList.get(i);
                // Entries without isAddPic are skipped, and status 1 entries are skipped so a
                // rerun does not resend them.
                if (localFile.isAddPic()) {
                    if (localFile.getUploadStatus() == 1) {
                        continue;
                    }
                    // Up to five attempts per entry, with a one-second pause after each attempt
                    // that does not succeed; exceptions are retried, but a null result ends the
                    // whole batch at once.
                    for (int j = 0; j < 5; j++) {
                        try {
                            String result = this.uploadPic(localFile);
                            if (result == null) {
                                listener.onUpload((AddPicItemBean) null);
                                return false;
                            }
                            //send http success
                            UploadPicResponseBean data = JsonUtils.fromJson3(result, UploadPicResponseBean.class);
                            // Success needs a non-empty data list in the reply; the first
                            // element's imgUrl is stored on the bean, and any other reply leads to
                            // another attempt.
                            if (data != null && data.getData() != null && data.getData().size() > 0) {
                                localFile.setUploadStatus(1);
                                String url = data.getData().get(0).getImgUrl();
                                localFile.setImgUrl(url);
                                break;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Thread.sleep(1000);
                        continue;
                    }

                    // true is returned only when the entry at index size - 2 has uploaded; leaving
                    // the loop any other way returns false.
                    if (i == this.picList.size() - 2 && localFile.getUploadStatus() == 1) {
                        return true;
                    }

                    // After five attempts without success the entry is marked 2, onUpload is
                    // notified and the batch stops.
                    if (localFile.getUploadStatus() != 1) {
                        localFile.setUploadStatus(2);
                        listener.onUpload(localFile);
                        return false;
                    }
                }
            }
            return false;
        } catch (Exception ex) {
            ex.printStackTrace();
            listener.onUpload((AddPicItemBean) null);
            return false;
        } finally {
            // On every exit path the last chunk connection is disconnected and the field cleared.
            if (this.connection != null) {
                this.connection.disconnect();
            }
            this.connection = null;
            System.gc();
        }
    }
}
