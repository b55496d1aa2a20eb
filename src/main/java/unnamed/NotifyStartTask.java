/*
 * Runnable that DecodeProgressListener posts to the main thread to tell the listener a download
 * for the target and url has started.
 */
package unnamed;

class NotifyStartTask
implements Runnable{

  final DecodeProgressListener owner;
  private final BitmapLoadListener listener;
  private final Object target;
  private final String url;

  NotifyStartTask(final DecodeProgressListener owner,
                  final BitmapLoadListener listener,
                  final Object target,
                  final String url){
    this.owner = owner;
    this.listener = listener;
    this.target = target;
    this.url = url;
  }

  @Override
  public void run() {
    listener.onLoadStart(target, url);
  }
}
