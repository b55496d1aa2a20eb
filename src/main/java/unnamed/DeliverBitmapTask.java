/*
 * Runnable that passes one finished bitmap for a target and url to a BitmapLoadListener's
 * onLoadSuccess. The thread it runs on depends on where it is posted.
 */
package unnamed;

import android.graphics.Bitmap;

class DeliverBitmapTask
implements Runnable{

  final BaseImageLoader imageLoader;
  private final BitmapLoadListener listener;
  private final Object target;
  private final String url;
  private final Bitmap bitmap;

  DeliverBitmapTask(final BaseImageLoader imageLoader,
                    final BitmapLoadListener listener,
                    final Object target,
                    final String uri,
                      final Bitmap bitmap){
	  this.imageLoader = imageLoader;
    this.listener = listener;
    this.target = target;
    this.url = uri;
    this.bitmap = bitmap;
  }

  @Override
  public void run() {
    listener.onLoadSuccess(target, url, bitmap);

  }

}
