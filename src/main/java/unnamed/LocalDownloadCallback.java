/*
 * Completes an asynchronous decode the loader started for a local file. A bitmap is passed to
 * deliverBitmap with the cache key as tag, and a null one to deliverError with a null error. The
 * target is then removed from the shared loading-key map whatever the outcome, so it can be loaded
 * again.
 */
package unnamed;

import android.graphics.Bitmap;

class LocalDownloadCallback
implements ImageDecodeQueue.LoadListener{

  final ImageLoadManager imageLoader;

  LocalDownloadCallback(final ImageLoadManager imageLoader,
                               final Object target,
                               final Object cacheKey,
                               final String uri,
                               final BitmapLoadListener listener){
    this.imageLoader = imageLoader;
    this.target = target;
    this.tag = cacheKey;
    this.url = uri;
    this.listener = listener;
  }

  private final Object target;
  private final Object tag;
  private final String url;
  private final BitmapLoadListener listener;

  @Override
  public void onLoadComplete(Bitmap bitmap, DownloadRequest request) {
    if(null != bitmap){
    	imageLoader.deliverBitmap(target, tag, url, bitmap, listener);
    }else{
    	imageLoader.deliverError(target, url, null, listener);
    }
    ImageLoadManager.loadingKeys.remove(target);
  }

}
