/*
 * Implements every BitmapLoadListener method as a no-op, so callers with nothing to handle can
 * pass it, and a subclass can override only the callbacks it needs.
 */
package unnamed;

import android.graphics.Bitmap;

public class EmptyBitmapLoadListener implements BitmapLoadListener {

    @Override
    public void onLoadStart(Object tag, String url) {
    }

    @Override
    public void onLoadProgress(Object tag, String url, long total, long current) {

    }

    @Override
    public void onLoadSuccess(Object tag, String url, Bitmap bitmap) {
    }

    @Override
    public void onLoadFailed(Object tag, String url, DownloadError error) {
    }

}
