/*
 * Runs on BitmapCache's executor after a memory miss. It returns without work when the tag is
 * already in loadingKeys, fails on an empty url, and otherwise marks the tag and looks for a file
 * named by the url's hash code plus suffix. A found file is decoded through ImageDecodeQueue with
 * an ImageLoadCallback, or directly here. Without such a file, the url goes to
 * BitmapCache.loadLocalBitmap.
 */
package unnamed;

import android.graphics.Bitmap;
import android.text.TextUtils;

import java.io.File;

class CacheLoadTask implements Runnable {
    final BitmapCache cache;
    private final Object key;
    private final String url;
    private final BitmapLoadListener callback;
    private final String suffix;
    private final boolean async;
    private final Object tag;
    private final BitmapDecoder.LoadType decodeType;
    private final int sampleSize;
    private final int reqWidth;
    private final int reqHeight;

    /**
     * BitmapCache passes the caller's tag as key and the caller's key as tag, so loadingKeys is
     * keyed by the caller's tag, and the calls below pass the two back in swapped positions.
     */
    CacheLoadTask(BitmapCache cache, Object key, String url,
            BitmapLoadListener callback, String suffix, boolean async, Object tag,
            BitmapDecoder.LoadType decodeType, int sampleSize, int reqWidth, int reqHeight) {
        this.cache = cache;
        this.key = key;
        this.url = url;
        this.callback = callback;
        this.suffix = suffix;
        this.async = async;
        this.tag = tag;
        this.decodeType = decodeType;
        this.sampleSize = sampleSize;
        this.reqWidth = reqWidth;
        this.reqHeight = reqHeight;
    }

    @Override
    public void run() {
        // A duplicate request gets no callback at all, so its listener has only received
        // onLoadStart.
        if (!BitmapCache.loadingKeys.containsKey(this.key)) {
            if (TextUtils.isEmpty(this.url)) {
                this.cache.notifyLoadError(this.key, this.url, null, this.callback);
            } else {
                // Only presence matters, so the value is null. It is set after the empty-url
                // check, because that path never removes it.
                BitmapCache.loadingKeys.put(this.key, null);
                // Example: a url whose hashCode() is 123 gives external root + "/torvivex" + uid +
                // "/pic/image/123", and the suffix is appended next.
                String filePath = StoragePaths.getExternalFilePath("/pic/image",
                        String.valueOf(this.url.hashCode()));
                if (this.suffix != null) {
                    String path = filePath + this.suffix;
                    File localFile = new File(path);
                    if (localFile.exists()) {
                        if (this.async) {
                            // The cached file is decoded as TYPE_0 with no requested width or
                            // height, and ImageLoadCallback later caches or reports the result and
                            // releases the tag.
                            ImageRequest request = new ImageRequest.Builder()
                                    .setFilePath(path)
                                    .setDecodeType(BitmapDecoder.LoadType.TYPE_0)
                                    .setContext(this.cache.context)
                                    .setCallback(
                                            new ImageLoadCallback(this, this.key, this.tag,
                                                    this.url, this.callback)).build();
                            ImageDecodeQueue.getInstance().submit(request);
                        } else {
                            // The synchronous path decodes the full file and releases the tag
                            // itself after notifying.
                            Bitmap bitmap = BitmapUtils.decodeFile(path);
                            if (bitmap != null) {
                                this.cache.notifyBitmapLoaded(this.key, this.tag, this.url, bitmap,
                                        this.callback);
                            } else {
                                this.cache.notifyLoadError(this.key, this.url, null, this.callback);
                            }
                            BitmapCache.loadingKeys.remove(this.key);
                        }
                    } else {
                        // No cached file exists, so the url is passed as loadLocalBitmap's path
                        // and the expected cache path as its localPath.
                        this.cache.loadLocalBitmap(this.key, this.tag, this.url, this.decodeType,
                                this.url, path, this.sampleSize, this.reqWidth, this.reqHeight,
                                this.async, this.callback);
                    }
                } else {
                    // Without a suffix there is no cache path, so localPath is null.
                    this.cache.loadLocalBitmap(this.key, this.tag, this.url, this.decodeType,
                            this.url, null, this.sampleSize, this.reqWidth, this.reqHeight,
                            this.async, this.callback);
                }
            }
        }
    }
}
