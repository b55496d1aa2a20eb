/*
 * Reports a style download to the Handler, with the style name as obj on each message. It sends
 * 4097 with the rising percent in arg1, 4098 when done and 4099 on failure. The start, pause,
 * decode and cancel callbacks are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import java.io.File;

class StyleDownloadListener implements DownloadListener {
    final StyleDownloadTask task;
    private final Handler handler;
    private final String styleName;
    /**
     * The highest percent sent so far.
     */
    int progress;

    StyleDownloadListener(final StyleDownloadTask task, final Handler handler,
            final String styleName) {
        this.task = task;
        this.handler = handler;
        this.styleName = styleName;
        progress = 0;
    }

    @Override
    public void onStart(String url) {

    }

    @Override
    public void onDownloading(String url, long totalSize, long downloadedSize) {

        // This is an integer percent; for example, 300 of 1200 bytes gives 25. It stays 0 when
        // totalSize is not positive, and it is sent only when it is above the last reported value.
        int tmpProgress = 0;
        if (totalSize > 0) {
            tmpProgress = (int) (downloadedSize * 100 / totalSize);
        }
        if (tmpProgress > progress) {
            progress = tmpProgress;
            Message msg = handler.obtainMessage();
            msg.what = 4097;
            msg.obj = styleName;
            msg.arg1 = progress;
            msg.sendToTarget();
        }
    }

    @Override
    public void onPause(String url) {

    }

    @Override
    public void onComplete(String url, File file) {
        Message msg = handler.obtainMessage();
        msg.what = 4098;
        msg.obj = styleName;
        msg.sendToTarget();

    }

    @Override
    public void onDecodeComplete(String url, File file) {
    }

    @Override
    public void onFail(String url, DownloadError error) {
        Message msg = handler.obtainMessage();
        msg.what = 4099;
        msg.obj = styleName;
        msg.sendToTarget();

    }

    @Override
    public void onCancel(String url) {

    }

}
