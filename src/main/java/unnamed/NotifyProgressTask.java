/*
 * Main-thread callback that reports download progress for a target. The percentage is read from
 * the owning listener's lastProgress when the task runs, not captured when it is posted, while the
 * total length is fixed at construction.
 */
package unnamed;

class NotifyProgressTask
implements Runnable{

  final DecodeProgressListener owner;
  private final BitmapLoadListener listener;
  private final Object target;
  private final String url;
  private final long total;

  NotifyProgressTask(final DecodeProgressListener owner,
                     final BitmapLoadListener listener, 
                     final Object target,
                     final String url,
                     final long contentLength){
    this.owner = owner;
    this.listener = listener;
    this.target = target;
    this.url = url;
    this.total = contentLength;
  }

  @Override
  public void run() {
    listener.onLoadProgress(target, url, total, owner.lastProgress);
  }
}
