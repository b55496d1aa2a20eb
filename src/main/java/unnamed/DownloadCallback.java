/*
 * Reports a file download as it starts, progresses from current size toward maximum, succeeds with
 * a File, fails, is cancelled or is paused.
 */
package unnamed;

import java.io.File;

public interface DownloadCallback {

    public void onStart();

    public void onSuccess(File file);

    public void onProgress(long fileMax, long fileSize);

    public void onFailure();

    public void onCancel();

    public void onPause();
}
