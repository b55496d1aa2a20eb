/*
 * Loads bitmaps in two levels on top of BaseImageLoader's shared state. A memory map of soft
 * references lets loadBitmap return a hit at once. A miss starts a CacheLoadTask on the download
 * executor, which tries a file cached under the url's hash and otherwise calls loadLocalBitmap.
 * Decoding runs inline or through ImageDecodeQueue with a callback, and results go back through
 * notifyBitmapLoaded or notifyLoadError, which post delivery to the main handler. loadingKeys
 * holds tags in flight, and the finishing paths remove them; init must supply a Context first,
 * because decode requests carry it.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.lang.ref.SoftReference;

public class BitmapCache extends BaseImageLoader {
    private static final BitmapCache INSTANCE;

    static {
        INSTANCE = new BitmapCache();
    }

    private BitmapCache() {
        DiskCache.getInstance();
    }

    public static BitmapCache getInstance() {
        return INSTANCE;
    }

    final void notifyBitmapLoaded(Object tag, Object key, String url, Bitmap bitmap,
            BitmapLoadListener callback) {
        // The bitmap is cached before delivery is posted, so a repeat loadBitmap with the same key
        // can return it at once while the soft reference still holds it.
        memoryCache.put(key, new SoftReference<Bitmap>(bitmap));
        mainHandler.post(new DeliverBitmapTask(this, callback, tag, url, bitmap));
    }

    final void loadLocalBitmap(Object tag, Object key, String url, BitmapDecoder.LoadType decodeType,
            String path, String localPath, int sampleSize, int reqWidth, int reqHeight,
            boolean saveAsync, BitmapLoadListener listener) {
        // CacheLoadTask passes the url string as path and the expected cache file path, or null,
        // as localPath.
        File file = new File(path);
        Bitmap bitmap = null;

        if (file.exists()) {
            // In this branch CacheLoadCallback caches or reports the result and then releases the
            // tag, so the tag is not removed here.
            if (saveAsync) {
                ImageRequest request = new ImageRequest.Builder()
                        .setFilePath(path)
                        .setUrl(localPath)
                        .setContext(context)
                        .setWidth(reqWidth)
                        .setHeight(reqHeight)
                        .setDecodeType(decodeType)
                        .setCallback(new CacheLoadCallback(this, tag, key, url, listener)).build();
                ImageDecodeQueue.getInstance().submit(request);
            } else {
                try {
                    // Any exception while decoding is treated the same as a null bitmap, and both
                    // lead to notifyLoadError.
                    bitmap = BitmapDecoder.decodeByType(path, localPath, context, reqWidth,
                            reqHeight, decodeType);
                } catch (Exception e) {
                    bitmap = null;
                    e.printStackTrace();
                }
                if (bitmap != null) {
                    notifyBitmapLoaded(tag, key, url, bitmap, listener);
                } else {
                    notifyLoadError(tag, url, null, listener);
                }
                loadingKeys.remove(tag);
            }
        } else {
            notifyLoadError(tag, url, null, listener);
            loadingKeys.remove(tag);
        }
    }

    final void notifyLoadError(Object tag, String url, DownloadError error, BitmapLoadListener callback) {
        mainHandler.post(new DeliverResultTask(this, callback, tag, url, error));
    }

    public Bitmap loadBitmap(Object tag, Object key, String url, BitmapDecoder.LoadType decodeType,
            String suffix, int sampleSize, int reqWidth, int reqHeight, boolean saveAsync,
            BitmapLoadListener listener) {
        // onLoadStart fires even on a memory hit, and a hit returns the bitmap directly without
        // any onLoadSuccess.
        listener.onLoadStart(tag, url);
        SoftReference<Bitmap> softReference = null;
        Bitmap bitmap = null;

        // A null key skips the memory cache, so every such call schedules a background load.
        if (key != null) {
            softReference = memoryCache.get(key);
            if (softReference != null) {
                bitmap = softReference.get();
                if (bitmap != null) {
                    return bitmap;
                }
            }
        }
        // tag goes into CacheLoadTask's key slot and key into its tag slot; the task passes them
        // back swapped, so later calls see (tag, key) again. The executor runs the Thread only as
        // a Runnable.
        Thread thread = new Thread(new CacheLoadTask(this, tag, url, listener, suffix, saveAsync,
                key, decodeType, sampleSize, reqWidth, reqHeight));
        downloadExecutor.submit(thread);
        // A null return means the result will arrive through the listener.
        return null;
    }

    public void init(Context context) {
        setContext(context);
    }

    public void removeFromCache(Object key) {
        if (key != null) {
            memoryCache.remove(key);
        }
    }
}
