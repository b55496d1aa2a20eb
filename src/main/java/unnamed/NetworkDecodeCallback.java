/*
 * Completes the queued decode that a DecodeProgressListener starts after a download. A bitmap is
 * delivered to the target under the cache key, and a null one becomes an error with no detail. It
 * reaches the loader through the owning listener's decode task and, unlike the local-file
 * callbacks, leaves the loading-key map untouched.
 */
package unnamed;

import android.graphics.Bitmap;

class NetworkDecodeCallback
implements ImageDecodeQueue.LoadListener{

  final DecodeProgressListener owner;
  NetworkDecodeCallback(final DecodeProgressListener listener,
                               final Object target,
                               final Object cacheKey,
                               final String url,
                               final BitmapLoadListener l){
    this.owner = listener;
    this.target = target;
    this.cacheKey = cacheKey;
    this.url = url;
    this.listener = l;
  }

  private final Object target;
  private final Object cacheKey;
  private final String url;
  private final BitmapLoadListener listener;

  @Override
  public void onLoadComplete(Bitmap bitmap, DownloadRequest request) {
    if(null != bitmap){
      owner.decodeTask.imageLoader.deliverBitmap(target, cacheKey, this.url, bitmap, listener);
    }else{
      owner.decodeTask.imageLoader.deliverError(target, this.url, null, listener);
    }
  }
}
