/*
 * Finishes a decode queued by BitmapCache.loadLocalBitmap. A bitmap is cached and delivered, while
 * null is reported as an error with no DownloadError.
 */
package unnamed;

import android.graphics.Bitmap;

class CacheLoadCallback implements ImageDecodeQueue.LoadListener {
    final BitmapCache cache;
    private final Object tag;
    private final Object key;
    private final String url;
    private final BitmapLoadListener callback;

    CacheLoadCallback(BitmapCache cache, Object tag, Object dex, String url,
            BitmapLoadListener callback) {
        this.cache = cache;
        this.tag = tag;
        this.key = dex;
        this.url = url;
        this.callback = callback;
    }

    @Override
    public void onLoadComplete(Bitmap bitmap, DownloadRequest downloadRequest) {
        if (bitmap != null) {
            this.cache.notifyBitmapLoaded(this.tag, this.key, this.url, bitmap, this.callback);
        } else {
            this.cache.notifyLoadError(this.tag, this.url, null, this.callback);
        }
        // The tag is released after notifying, on both outcomes, so a later request for the same
        // tag is no longer skipped.
        BitmapCache.loadingKeys.remove(this.tag);
    }
}
