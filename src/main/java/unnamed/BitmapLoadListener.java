/*
 * Reports one image load as start, progress as total and current, the decoded bitmap, or a
 * DownloadError, each with the caller's tag and url.
 */
package unnamed;

import android.graphics.Bitmap;

public interface BitmapLoadListener {

    public void onLoadStart(Object tag, String url);

    public void onLoadProgress(Object tag, String url, long total, long current);

    public void onLoadSuccess(Object tag, String url, Bitmap bitmap);

    public void onLoadFailed(Object tag, String url, DownloadError error);
}
