/*
 * Holds one successful load's listener, tag, url and bitmap, and when run passes them unchanged to
 * onLoadSuccess on whatever thread runs it.
 */
package unnamed;

import android.graphics.Bitmap;

class PostResultTask implements Runnable {
    final BitmapCache cache;
    private final BitmapLoadListener callback;
    private final Object tag;
    private final String url;
    private final Bitmap bitmap;

    PostResultTask(BitmapCache cache, BitmapLoadListener callback, Object tag, String url, Bitmap bitmap) {
        this.cache = cache;
        this.callback = callback;
        this.tag = tag;
        this.url = url;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        callback.onLoadSuccess(this.tag, this.url, this.bitmap);
    }
}
