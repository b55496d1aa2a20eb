/*
 * Finishes a decode that CacheLoadTask queued for an already cached file. A bitmap is cached and
 * delivered through the task's BitmapCache, and null is reported with no DownloadError.
 */
package unnamed;

import android.graphics.Bitmap;

class ImageLoadCallback implements ImageDecodeQueue.LoadListener {
    final CacheLoadTask task;
    private final Object key;
    private final Object tag;
    private final String url;
    private final BitmapLoadListener callback;

    ImageLoadCallback(CacheLoadTask task, Object key, Object tag, String url,
            BitmapLoadListener callback) {
        this.task = task;
        this.key = key;
        this.tag = tag;
        this.url = url;
        this.callback = callback;
    }

    @Override
    public void onLoadComplete(Bitmap bitmap, DownloadRequest downloadRequest) {
        if (bitmap != null) {
            // key and tag arrive as CacheLoadTask's fields, so passing key first restores the
            // caller's (tag, key) order.
            task.cache.notifyBitmapLoaded(key, tag, url, bitmap, callback);
        } else {
            task.cache.notifyLoadError(key, url, null, callback);
        }

        // key here holds the caller's tag, the same entry CacheLoadTask put into loadingKeys.
        BitmapCache.loadingKeys.remove(key);
    }
}
