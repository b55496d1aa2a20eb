/*
 * Runs one image load for a key on a worker thread. A key already in the shared loading-key map is
 * skipped; otherwise the key is marked busy and the file name is taken from the url's hash code.
 * With external storage, an existing file with the given suffix is decoded (queued or inline) and
 * every other case is handed to the loader's loadLocalFile. Without external storage, the image is
 * streamed from the network, decoded and delivered directly. The key is removed from the map on
 * each path that finishes here; on the queued path the callback removes it.
 */
package unnamed;

import android.graphics.Bitmap;
import android.text.TextUtils;

import java.io.File;
import java.io.InputStream;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;

class ImageLoadTask
implements Runnable{

  final ImageLoadManager imageLoader;
  private final Object key;
  private final String url;
  private final BitmapLoadListener listener;
  private final int type;
  private final String fileSuffix;
  private final boolean async;
  private final Object tag;
  private final BitmapDecoder.LoadType decodeType;
  private final int width;
  private final int height;

  ImageLoadTask(final ImageLoadManager imageLoader,
                final Object key,
                final String url,
                final BitmapLoadListener listener,
                final int type,
                final String fileSuffix,
                final boolean asyncMod,
                final Object cacheKey,
                final BitmapDecoder.LoadType resizeType,
                final int width,
                final int height) {
    this.imageLoader = imageLoader;
    this.key = key;
    this.url = url;
    this.listener = listener;
    this.type = type;
    this.fileSuffix = fileSuffix;
    this.async = asyncMod;
    this.tag = cacheKey;
    this.decodeType = resizeType;
    this.width = width;
    this.height = height;
  }

  @Override
  public void run() {
    // A key that is already loading makes the run a no-op, and the caller gets no callback for it.
    if(!ImageLoadManager.loadingKeys.containsKey(key)) {
      // An empty or null url fails at once, before the key is marked, so the map is not left
      // holding it.
      if(TextUtils.isEmpty(url)) {
        imageLoader.deliverError(key, url, null, listener);

        return;
      }

      // Marks the key as loading; only the key's presence is checked, not its value.
      ImageLoadManager.loadingKeys.put(key, null);

      // The name depends only on the url, so the same url always maps to the same file name.
      String fileName = String.valueOf(url.hashCode());
      if(DisplayUtil.isExternalStorageAvailable()) {
        String filePath = null;

        // Type 0 stores under the headicon folder and any other type under the image folder.
        if(0 == type) {
          filePath = StoragePaths.getExternalFilePath("/pic/headicon", fileName);
        } else {
          filePath = StoragePaths.getExternalFilePath("/pic/image", fileName);
        }

        if(null != fileSuffix) {
          // With a suffix, the finished file is the suffixed one; if it exists, it is decoded
          // directly and nothing is downloaded.
          String suffixedPath = filePath + fileSuffix;

          File file = new File(suffixedPath);
          if(file.exists()) {
            if(async) {
              // The queued decode uses TYPE_0 and no size, unlike loadLocalFile, which receives
              // the requested type and size.
              ImageRequest request = new ImageRequest.Builder()
              .setFilePath(suffixedPath)
              .setDecodeType(BitmapDecoder.LoadType.TYPE_0)
              .setContext(imageLoader.context)
              .setCallback(new ImageDownloadCallback(this, key, tag, url, listener))
              .build();

              ImageDecodeQueue.getInstance().submit(request);
            } else {
              // The inline decode runs on this worker thread, and the key is freed right after
              // delivery.
              Bitmap bitmap = BitmapUtils.decodeFile(suffixedPath);

              if(null != bitmap) { 
                imageLoader.deliverBitmap(key, tag, url, bitmap, listener);
              } else {                 
                imageLoader.deliverError(key, url, null, listener);
              }
              ImageLoadManager.loadingKeys.remove(key);

            }
          } else {
            // the suffixed path is handed on as the second path argument
            imageLoader.loadLocalFile(key, tag, url, decodeType, filePath, suffixedPath, type, width, height, async, listener);
          }
        } else {
          // Without a suffix, only the base path is known.
          imageLoader.loadLocalFile(key, tag, url, decodeType, filePath, null, type, width, height, async, listener);
        }
      } else {
        // Without external storage nothing is written to disk. The stream is decoded with
        // sampling, then processed by decodeType to width and height.
        InputStream ins = null;
        try {
          URL u = new URL(url);
          // The connection goes through the proxy that HttpClientUtil returns for the context and
          // carries a Referer header taken from preferences.
          Proxy proxy = HttpClientUtil.getProxy(imageLoader.context);
          URLConnection connection = u.openConnection(proxy);
          connection.setRequestProperty("Referer", PrefsUtils.getRequestReferer(imageLoader.context));
          ins = connection.getInputStream();
          if(null != ins) {
            Bitmap bitmap = BitmapUtils.decodeStreamSampled(ins);
            if(null != bitmap) {
              Bitmap result = BitmapDecoder.processByType(bitmap, imageLoader.context, width, height, decodeType);
              if(null != result){
                imageLoader.deliverBitmap(key, tag, url, result, listener);                
              }else{
                imageLoader.deliverError(key, url, null, listener);
              }
            } else {
              imageLoader.deliverError(key, url, null, listener);
            }
          } else {
            imageLoader.deliverError(key, url, null, listener);
          } 
        } catch (Exception e) {
          imageLoader.deliverError(key, url, null, listener);
          e.printStackTrace();
        } finally {
          // The stream is closed and the key freed whether decoding succeeded, failed or threw.
          FileUtils.closeQuietly(ins);
          ImageLoadManager.loadingKeys.remove(key);
        }
      }
    }
  }
}
