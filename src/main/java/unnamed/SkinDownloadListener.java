/*
 * Turns download callbacks into Handler messages tagged with the skin name. It sends 4097 with a
 * percent in arg1 during progress, 4098 on completion and 4099 on failure; the other callbacks do
 * nothing.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import java.io.File;

class SkinDownloadListener implements DownloadListener {
    final Object task;
    private final Handler handler;
    private final String skinName;
    /**
     * This holds the last percent reported; because it starts at 0, a 0% update is never sent.
     */
    int progress;

    SkinDownloadListener(final Object task, final Handler handler,
            final String skinName) {
        this.task = task;
        this.handler = handler;
        this.skinName = skinName;
        progress = 0;
    }

    @Override
    public void onStart(String url) {

    }

    @Override
    public void onDownloading(String url, long totalSize, long downloadedSize) {

        // The percent is downloaded*100/total using integer division; for example, 512 of 2048
        // bytes gives 25. A zero or unknown total gives 0. A message is sent only when the percent
        // rises, so repeated callbacks at the same percent send nothing.
        int tmpProgress = 0;
        if (totalSize > 0) {
            tmpProgress = (int) (downloadedSize * 100 / totalSize);
        }
        if (tmpProgress > progress) {
            progress = tmpProgress;
            Message msg = handler.obtainMessage();
            msg.what = 4097;
            msg.obj = skinName;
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
        msg.obj = skinName;
        msg.sendToTarget();

    }

    @Override
    public void onDecodeComplete(String url, File file) {
    }

    @Override
    public void onFail(String url, DownloadError error) {
        Message msg = handler.obtainMessage();
        msg.what = 4099;
        msg.obj = skinName;
        msg.sendToTarget();

    }

    @Override
    public void onCancel(String url) {

    }

}
