/*
 * Serves bitmaps in layers: loadImage answers from a soft-reference memory cache, and on a miss it
 * queues an ImageLoadTask on the download executor. loadLocalFile decodes a file that already
 * exists, either on the ImageDecodeQueue thread or on the calling thread, or hands a missing file
 * to a LocalDecodeTask on the decode executor. Results go through deliverBitmap, which also fills
 * the memory cache, or through deliverError, and both post the listener call to the main handler.
 * memoryCache, loadingKeys, mainHandler, the executors and context come from BaseImageLoader.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.lang.ref.SoftReference;

/**
 * Singleton loader: memory cache first, then local file, then download, with results posted to the
 * main thread.
 */
public
class ImageLoadManager
  extends BaseImageLoader {
    
  /*
   * singleton implementation
   */
  private static final ImageLoadManager instance = new ImageLoadManager();
  
  /**
   * The instance is created when the class is first initialised, so every caller gets the same
   * loader and caches.
   */
  public static ImageLoadManager getInstance() {
    return instance;
  }
  
  /**
   * private constructor.
   */
  private ImageLoadManager() {
    // Makes the disk cache singleton exist as soon as the loader does.
    DiskCache.getInstance();
  }

  /**
   * Callable from any thread: only the cache write happens here, and the listener runs later on
   * the main thread through DeliverBitmapTask.
   */
  final void deliverBitmap(final Object target,
                                             final Object cacheKey,
                                             final String uri,
                                             final Bitmap bitmap,
                                             final BitmapLoadListener listener) {
      // The cache holds soft references, so entries can be cleared under memory pressure and a
      // lookup may still miss.
      memoryCache.put(cacheKey, new SoftReference<>(bitmap));
      mainHandler.post(new DeliverBitmapTask(this, listener, target, uri, bitmap));
  }

  /**
   * @param target     request target
   * @param cacheKey   bitmap memory cache key
   * @param uri        remote uri
   * @param file       local file
   * @param fileSuffix the format string 
   * @param resizeType the resize strategy
   * @param timeout    cache type, passed on to the disk cache
   * @param width      the forcast width
   * @param height     the forcast height
   * @param asyncMode  true, decode in bg-thread
   * @param listener   result callback
   */
  private void submitDecodeTask(final Object target,
                                final Object cacheKey,
                                final String uri,
                                final File file,
                                final String fileSuffix,
                                final BitmapDecoder.LoadType resizeType,
                                final int timeout,
                                final int width,
                                final int height,
                                final boolean asyncMode,
                                final BitmapLoadListener listener) {
    // Moves the missing-file case off the caller's thread; LocalDecodeTask receives every request
    // detail, including asyncMode.
    decodeExecutor.submit(new LocalDecodeTask(this, uri, target, file, timeout, asyncMode, fileSuffix, width, height, resizeType, cacheKey, listener));
  }
  
  /**
   * Decodes the cached file if it is present; otherwise submits a download-and-decode task.
   */
  void loadLocalFile(final Object target,
                     final Object cacheKey,
                     final String uri,
                     final BitmapDecoder.LoadType resizeType,
                     final String filePath,
                     final String fileSuffix,
                     final int timeout,
                     final int width,
                     final int height,
                     final boolean asyncMode,
                     final BitmapLoadListener listener) {
    final File file = new File(filePath);
    if(file.exists()) {
      // Async mode decodes on the single ImageDecodeQueue thread, and LocalDownloadCallback
      // receives the result along with target, cacheKey, uri and listener.
      if(asyncMode) {
        // The suffix is passed as the request url.
        final ImageRequest request = new ImageRequest.Builder()
        .setFilePath(filePath)
        .setUrl(fileSuffix)
        .setContext(context) 
        .setWidth(width)
        .setHeight(height)
        .setDecodeType(resizeType)
        .setCallback(new LocalDownloadCallback(this, target, cacheKey, uri, listener))
        .build();
        
        ImageDecodeQueue.getInstance().submit(request);
      } else {
        // Sync mode decodes on the current thread; an exception is only printed and leaves bitmap
        // null, which then takes the error path.
        Bitmap bitmap = null;
        try {
          bitmap = BitmapDecoder.decodeByType(filePath, fileSuffix, context, width, height, resizeType);
        } catch(Exception e) {
          e.printStackTrace();
        }
          
        if(null != bitmap) {
          deliverBitmap(target, cacheKey, uri, bitmap, listener);
        } else {
          // Decode failures are reported with a null DownloadError.
          deliverError(target, uri, null, listener);  
        }
        
        // Clears the duplicate-request mark only for the synchronous path; the async path clears
        // it in its callback.
        loadingKeys.remove(target);
      }
    } else {
      submitDecodeTask(target, cacheKey, uri, file, fileSuffix, resizeType, timeout, width, height, asyncMode, listener);
      // Cleared as soon as the task is queued, so a repeat request for this target can run while
      // the download is still going.
      loadingKeys.remove(target);
    }
  }
  
  final void deliverError(final Object target,
                               final String uri,
                               final DownloadError error,
                               final BitmapLoadListener listener) {
    // Only posts the result, like deliverBitmap; nothing is cached for a failure, so the next
    // request for the same key tries again.
    mainHandler.post(new DeliverResultTask(this, listener, target, uri, error));
  }

  
  /**
   * Returns a cached bitmap right away, or null while a background load runs and reports through
   * the listener.
   */
  public Bitmap loadImage(final Object target,
                          Object cacheKey,
                          final String uri,
                          final BitmapDecoder.LoadType resizeType,
                          String fileSuffix,
                          final int timeout,
                          int width,
                          int height,
                          boolean asyncMode,
                          final BitmapLoadListener listener) {
    // step 0: invoke callback
    listener.onLoadStart(target, uri);
    
    // step 1: load bitmap from memory cache.
    Bitmap bitmap = null;
    
    SoftReference<Bitmap> ref = null;
    // A null key skips the memory cache completely.
    if(null != cacheKey) {
      ref = memoryCache.get(cacheKey);  
    }
    
    // A reference whose bitmap was cleared counts as a miss: ref is non-null but get() returns
    // null, and the code goes on to the download.
    if(null != ref) {
      bitmap = ref.get();
      if(null != bitmap) {
        // A hit returns at once without onLoadSuccess, so after onLoadStart the caller must use
        // this return value itself, as ImageLoader.into does.
        return bitmap;
      }
    }    

    // On a miss the listener gets the result later, on the main thread.
    downloadExecutor.submit(new ImageLoadTask(this, target, uri, listener, timeout, fileSuffix, asyncMode, cacheKey, resizeType, width, height));

    // Always null here, since a non-null bitmap has already been returned above.
    return bitmap;
  }

  public Bitmap loadImageSampled(final Object target,
                                 Object cacheKey,
                                 final String uri,
                                 final BitmapDecoder.LoadType resizeType,
                                 String fileSuffix,
                                 int width,
                                 int height,
                                 boolean asyncMode,
                                 final BitmapLoadListener listener) {
    // A timeout of 1 picks the image directory instead of the head icon one in ImageLoadTask.
    return loadImage(target, cacheKey, uri, resizeType, fileSuffix, 1, width, height, asyncMode, listener);    
  }

  public Bitmap loadUrlImage(final Object target,
                          final String uri,
                          final BitmapDecoder.LoadType resizeType,
                          String fileSuffix,
                          final int timeout,
                          int width,
                          int height,
                          boolean asyncMode,
                          final BitmapLoadListener listener) {
    // Uses the uri as its own cache key.
    return loadImage(target, uri, uri, resizeType, fileSuffix, timeout, width, height, asyncMode, listener);
  }
  
  public Bitmap loadUrlImageSampled(final Object target,
                                    final String uri,
                                    final BitmapDecoder.LoadType resizeType,
                                    String fileSuffix,
                                    int width,
                                    int height,
                                    boolean asyncMode,
                                    final BitmapLoadListener listener) {
    return loadImage(target,
                            uri,
                            uri,
                            resizeType,
                            fileSuffix,
                            1,
                            width, 
                            height,
                            asyncMode,
                            listener);
  }
  
  /**
   * Must run before any load that decodes, because loadLocalFile passes context to BitmapDecoder;
   * calling it again replaces the context.
   */
  public void init(Context context){
	  setContext(context);
	  
  }
  /**
   * Removes a cache entry; a null key or a missing entry does nothing.
   */
  public void removeCachedBitmap(Object cacheKey){
	  // The lookup comes first, so a null key never reaches remove; an entry whose bitmap was
	  // already cleared is still removed.
	  SoftReference<Bitmap> ref = null;
	    if(null != cacheKey) {
	      ref = memoryCache.get(cacheKey);  
	    }
	    
	    if(null != ref) {
	    	memoryCache.remove(cacheKey);
	    }    
  }
}
