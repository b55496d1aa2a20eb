/*
 * Receives download events for one load request on behalf of a LocalDecodeTask and turns them into
 * BitmapLoadListener callbacks for one target. Start and progress events are posted to the
 * loader's main-thread handler as NotifyStartTask and NotifyProgressTask, and failures go to the
 * loader's deliverError. When the shared DownloadRequest reports that decoding finished, it first
 * tries the bitmap the memory cache holds for its cache key. Otherwise it decodes the downloaded
 * file itself, either on ImageDecodeQueue with a NetworkDecodeCallback or inline on the calling
 * thread.
 */
package unnamed;

import android.graphics.Bitmap;

import java.io.File;
import java.lang.ref.SoftReference;

class DecodeProgressListener
  extends DownloadListenerAdapter {

  DecodeProgressListener(final LocalDecodeTask decodeTask,
                                             final Object cacheKey,
                                             final Object target,
                                             final String url,
                                             final BitmapLoadListener listener,
                                             final boolean async,
                                             final String fileSuffix,
                                             final int width,
                                             final int height,
                                             final BitmapDecoder.LoadType resizeType) {
    this.decodeTask = decodeTask;
    this.cacheKey = cacheKey;
    this.target = target;
    this.url = url;
    this.listener = listener;
    this.async = async;
    this.fileSuffix = fileSuffix;
    this.width = width;
    this.height = height;
    this.decodeType = resizeType;
  }

  /**
   * Back-reference used to reach the loader's handler, context and delivery methods;
   * NetworkDecodeCallback also reaches the loader through it.
   */
  final LocalDecodeTask decodeTask;
  private final Object cacheKey;
  private final Object target;
  private final String url;
  private final BitmapLoadListener listener;
  private final boolean async;
  private final String fileSuffix;
  private final int width;
  private final int height;
  private final BitmapDecoder.LoadType decodeType;

  /**
   * Last whole percentage posted. It is written on the download thread and read by
   * NotifyProgressTask when that task runs on the main thread, so the task reports the value
   * current at run time.
   */
  int lastProgress = 0;

  @Override
  public
  void onStart(final String url) {
    decodeTask.imageLoader.mainHandler.post(new NotifyStartTask(this, listener, target, url));
  }

  @Override
  public
  void onDownloading(final String uri, final long contentLength, final long bytesRead) {
    // Percentage of contentLength read so far; a zero length leaves it at 0 instead of dividing by
    // zero. Multiplying before dividing keeps integer precision: 3000 of 12000 bytes gives 300000
    // / 12000 = 25, where 3000 / 12000 alone would be 0.
    int progress = 0;
    if(0 != contentLength) {
      progress = (int)((100L * bytesRead) / contentLength);
    }
    // Posting only when the whole percent changes keeps many small reads within the same percent
    // from flooding the main thread.
    if(progress != lastProgress) {
      lastProgress = progress;

      decodeTask.imageLoader.mainHandler.post(new NotifyProgressTask(this,
                                                                                       listener,
                                                                                       target,
                                                                                       uri,
                                                                                       contentLength));
    }
  }

  @Override
  public
  void onComplete(final String uri, final File file) {
  }

  @Override
  public
  void onFail(final String uri, final DownloadError error) {
    decodeTask.imageLoader.deliverError(target, uri, error, listener);
  }

  @Override
  public
  void onDecodeComplete(final String url, final File file) {
    System.out.println("onDecodeComplete==>" + url);
    // A decode may already have finished for this cache key, for example on LocalDecodeTask's own
    // decode path. The soft reference can be cleared by the collector, so both the reference and
    // its referent are checked.
    SoftReference<Bitmap> ref = ImageLoadManager.memoryCache.get(cacheKey);
    if(null != ref) {
      final Bitmap bitmap = ref.get();
      if(null != bitmap) {
        decodeTask.imageLoader.deliverBitmap(target, cacheKey, this.url, bitmap, listener);
        return;
      }
    }
    // Anything thrown while decoding becomes an error delivery with a null error.
    try {
      if(file.exists()) {
        if(async) {
          ImageRequest request = new ImageRequest.Builder()
          .setFilePath(file.getPath())
          .setUrl(fileSuffix).setContext(decodeTask.imageLoader.context).setWidth(width).setHeight(height).setDecodeType(decodeType)
          .setCallback(new NetworkDecodeCallback(this, target, cacheKey, this.url, listener))
          .build();

          ImageDecodeQueue.getInstance().submit(request);
        } else {
          Bitmap bitmap = BitmapDecoder.decodeByType(file.getPath(), fileSuffix, decodeTask.imageLoader.context, width, height, decodeType);
          if(null != bitmap) {
            decodeTask.imageLoader.deliverBitmap(target, cacheKey, this.url, bitmap, listener);
          } else {
            decodeTask.imageLoader.deliverError(target, this.url, null, listener);
          }
        }
      } else {
        // The file can be missing, for example when LocalDecodeTask dispatched decode-complete
        // from its exception handler.
        decodeTask.imageLoader.deliverError(target, this.url, null, listener);
      }
    } catch(Exception e) {
      decodeTask.imageLoader.deliverError(target, this.url, null, listener);
      e.printStackTrace();
    }
  }
}
