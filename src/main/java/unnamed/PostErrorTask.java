/*
 * Holds one failed load's listener, tag, url and DownloadError, and when run passes them unchanged
 * to onLoadFailed on whatever thread runs it.
 */
package unnamed;

class PostErrorTask implements Runnable {
    final BitmapCache cache;
    private final BitmapLoadListener callback;
    private final Object tag;
    private final String url;
    private final DownloadError error;

    PostErrorTask(BitmapCache cache, BitmapLoadListener callback, Object tag, String url,
            DownloadError error) {
        this.cache = cache;
        this.callback = callback;
        this.tag = tag;
        this.url = url;
        this.error = error;
    }

    @Override
    public void run() {
        callback.onLoadFailed(this.tag, this.url, this.error);
    }
}
