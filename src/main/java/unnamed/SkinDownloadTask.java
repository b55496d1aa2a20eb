/*
 * Runs as a background task body that downloads a skin archive. The URL is the product "skinPath"
 * base plus the name and "_android.zip". It creates the target folder if needed, then hands
 * Downloader a request whose SkinDownloadListener reports to the Handler.
 */
package unnamed;

import android.os.Handler;

import java.io.File;

class SkinDownloadTask implements BackgroundTask.TaskBody<Integer, Void, Integer> {
    final ThemeDownloader helper;
    private final String name;
    private final Handler handler;

    SkinDownloadTask(final ThemeDownloader helper, final String name, final Handler handler) {
        this.helper = helper;
        this.name = name;
        this.handler = handler;
    }


    @Override
    public Integer runBody(BackgroundTask<Integer, Void, Integer> task,
            Integer... params) throws Exception {
        String baseUrl = DeviceInfo.getProductUrl("skinPath");
        String url = baseUrl + name + "_android.zip";
        if (url != null && !"".equals(url)) {
            // The file is saved as name.zip under /theme/skin in external storage; for example,
            // the name "blue" gives blue.zip.
            final String filePath = StoragePaths.getExternalFilePath("/theme/skin", name + ".zip");
            File f = new File(filePath);
            if (!f.getParentFile().exists()) {
                f.getParentFile().mkdirs();
            }
            SkinDownloadListener listener = new SkinDownloadListener(this, handler, name);
            DownloadRequest request = new DownloadRequest.Builder().setContext(helper.context)
                    .setUri(url).setFilePath(filePath).setDebug(true).build();
            request.addListener(url, listener);
            Downloader.download(helper.context, request);
        } else {
            handler.sendEmptyMessage(5);
        }
        return 0;
    }
}
