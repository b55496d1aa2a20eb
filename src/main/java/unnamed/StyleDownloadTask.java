/*
 * Runs as a background task body that downloads a style archive from the product "themePath" base
 * plus the name and "_style.zip". It saves the file as name.zip under /theme/style, creating the
 * folder first if needed. A SkinDownloadListener tagged with the name reports progress, completion
 * and failure to the Handler.
 */
package unnamed;

import android.os.Handler;

import java.io.File;

class StyleDownloadTask implements BackgroundTask.TaskBody<Integer, Void, Integer> {
    final ThemeDownloader helper;
    private final String name;
    private final Handler handler;

    StyleDownloadTask(final ThemeDownloader helper, final String name, final Handler handler) {
        this.helper = helper;
        this.name = name;
        this.handler = handler;
    }


    @Override
    public Integer runBody(BackgroundTask<Integer, Void, Integer> task,
            Integer... params) throws Exception {
        String baseUrl = DeviceInfo.getProductUrl("themePath");
        String url = baseUrl + name + "_" + "style.zip";
        if (url != null && !"".equals(url)) {
            final String filePath = StoragePaths.getExternalFilePath("/theme/style", name + ".zip");
            File f = new File(filePath);
            if (!f.getParentFile().exists()) {
                f.getParentFile().mkdirs();
            }
            SkinDownloadListener listener = new SkinDownloadListener(this, handler, name);
            DownloadRequest request = new DownloadRequest.Builder().setContext(helper.context)
                    .setUri(url).setFilePath(filePath).setDebug(true).build();
            request.addListener(url, listener);
            // runBody returns 0 after this call, and download results reach the Handler only
            // through the listener's messages.
            Downloader.download(helper.context, request);
        } else {
            handler.sendEmptyMessage(5);
        }
        return 0;
    }
}
