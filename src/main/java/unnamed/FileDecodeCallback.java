/*
 * Completes an asynchronous decode of a freshly downloaded file. A non-null bitmap is stored in
 * the shared memory cache under the cache key, then decode-complete is dispatched on the download
 * request, so the listeners attached to it can take the bitmap from the cache.
 */
package unnamed;

import android.graphics.Bitmap;

import java.io.File;
import java.lang.ref.SoftReference;

class FileDecodeCallback
implements ImageDecodeQueue.LoadListener{

  final LocalDecodeTask decodeTask;
  FileDecodeCallback(final LocalDecodeTask decodeTask,
                            final Object cacheKey,
                            final String uri,
                            final File file){
    this.decodeTask = decodeTask;
    this.cacheKey = cacheKey;
    this.url = uri;
    this.file = file;
  }
  private final Object cacheKey;
  private final String url;
  private final File file;
  @Override
  public void onLoadComplete(Bitmap bitmap, DownloadRequest request) {
    if(null != bitmap){
      ImageLoadManager.memoryCache.put(cacheKey, new SoftReference<>(bitmap));
    }
    // The request is null when the ImageRequest was built without setTask; then no listener is
    // told.
    if(null != request){
      request.dispatch(Downloader.DownloadEvent.ONDECODECOMPLETE, url, file, 0, 0, null);
    }

  }

}
