/*
 * Runnable that reports a failed load for a target and url through onLoadFailed. The error it
 * carries may be null, since callers in these files often pass no error detail.
 */
package unnamed;

class DeliverResultTask
implements Runnable{

  final BaseImageLoader imageLoader;
  private final BitmapLoadListener listener;
  private final Object target;
  private final String url;
  private final DownloadError error;

  DeliverResultTask(final BaseImageLoader imageLoader,
                    final BitmapLoadListener listener,
                    final Object target,
                    final String url,
                    final DownloadError error){
    this.imageLoader = imageLoader;
    this.listener = listener;
    this.target = target;
    this.url = url;
    this.error = error;
  }

  @Override
  public void run() {
    listener.onLoadFailed(target, url, error);

  }

}
