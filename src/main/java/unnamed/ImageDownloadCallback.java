/*
 * Completes an asynchronous decode of an image file that was already on disk. A bitmap goes to
 * deliverBitmap with the tag and a null result to deliverError. Either way the target's entry in
 * the shared loading-key map is then removed, so a later request for that target can run.
 */
package unnamed;

import android.graphics.Bitmap;

class ImageDownloadCallback
implements ImageDecodeQueue.LoadListener{

  ImageDownloadCallback(final ImageLoadTask imageLoadTask,
                               final Object target,
                               final Object tag,
                               final String url,
                               final BitmapLoadListener listener){
    this.task = imageLoadTask;
    this.target = target;
    this.tag = tag;
    this.url = url;
    this.listener = listener;
  }

  final ImageLoadTask task;
  private final Object target;
  private final Object tag;
  private final String url;
  private final BitmapLoadListener listener;

  @Override
  public void onLoadComplete(Bitmap bitmap, DownloadRequest request) {
    if(null != bitmap){
      task.imageLoader.deliverBitmap(target, tag, url, bitmap, listener);
    }else{
      task.imageLoader.deliverError(target, url, null, listener);                 
    }
    ImageLoadManager.loadingKeys.remove(target);

  }

}
