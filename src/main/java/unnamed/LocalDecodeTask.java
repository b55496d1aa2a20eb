/*
 * Downloads one url to a temporary file, moves it into the disk cache and decodes it, while
 * letting concurrent loads of the same url join the same download. A DecodeProgressListener is
 * made for this target. If the shared loadingTasks map already holds a DownloadRequest for the
 * url, the listener is attached to it and told the current state, and this run returns. Otherwise
 * this run creates and registers the request, downloads, and dispatches decode-complete or fail on
 * it, so every attached listener finishes from the same event.
 */
package unnamed;

import android.graphics.Bitmap;

import java.io.File;
import java.lang.ref.SoftReference;

class LocalDecodeTask
implements Runnable {

  final ImageLoadManager imageLoader;
  private final String url;
  private final Object target;
  private final File file;
  private final int timeout;
  private final boolean async;
  private final String fileSuffix;
  private final int width;
  private final int height;
  private final BitmapDecoder.LoadType decodeType;
  private final Object cacheKey;
  private final BitmapLoadListener listener;

  LocalDecodeTask(final ImageLoadManager imageLoader2,
                                     final String uri,
                                     final Object target,
                                     final File file,
                                     final int timeout,
                                     final boolean asyncMode,
                                     final String fileSuffix,
                                     final int width,
                                     final int height,
                                     final BitmapDecoder.LoadType resizeType,
                                     final Object cacheKey,
                                     final BitmapLoadListener listener){
    this.imageLoader = imageLoader2;
    this.url = uri;
    this.target = target;
    this.file = file;
    this.timeout = timeout;
    this.async = asyncMode;
    this.fileSuffix = fileSuffix;
    this.width = width;
    this.height = height;
    this.decodeType = resizeType;
    this.cacheKey = cacheKey;
    this.listener = listener;
  }

  @Override
  public void run() {
    // Built first so it can be attached either to an existing request or to a new one.
    DownloadListener downloadListener = new DecodeProgressListener(this,
                                                                                          cacheKey,
                                                                                          target,
                                                                                          url,
                                                                                          listener,
                                                                                          async,
                                                                                          fileSuffix,
                                                                                          width,
                                                                                          height,
                                                                                          decodeType);
    DownloadRequest request = null;
    // A missing value, or one that is not a DownloadRequest, leads to a new download.
    Object value = ImageLoadManager.loadingTasks.get(url);
    if(null != value && value instanceof DownloadRequest){
      request = (DownloadRequest)value;
    }

    // Joining an existing download: the listener receives later events from the running request,
    // and this run does not wait for it.
    if(null != request){
      request.addListener(target, downloadListener);
      File tmpFile = new File(request.getFilePath());

      // A request still at ONSTART gets a start callback; otherwise current progress is reported
      // from the temporary file's length against the content length. Example: 4096 of 16384 bytes
      // reports 25 percent.
      if(request.getState() == Downloader.DownloadEvent.ONSTART){
        downloadListener.onStart(url);
      }else{
        downloadListener.onDownloading(url, request.getContentLength(), tmpFile.length());
      }
    }else{
      String tmpPath = StoragePaths.getExternalFilePath("/tmp", file.getName());
      request = new DownloadRequest.Builder()
      .setContext(imageLoader.context)
      .setUri(url)
      .setFilePath(tmpPath)
      .build();

      request.addListener(target, downloadListener);
      // The request is registered before the download starts, so loads of the same url arriving
      // meanwhile attach to it.
      ImageLoadManager.loadingTasks.put(url, request);

      // The download runs synchronously on this thread; a null result or a missing file counts as
      // failure.
      File tmpFile = Downloader.download(imageLoader.context, request);
      try{
        if(null != tmpFile && tmpFile.exists()){
          String dest = file.getPath();
          boolean res = DiskCache.getInstance().addFile(tmpPath, dest, timeout);

          // The file is accepted only when the cache copy succeeded and the destination exists
          // with the same length as the temporary file.
          if(res && file.exists() && file.length() == tmpFile.length()){
            // The async path hands the request to FileDecodeCallback, which caches the bitmap and
            // dispatches decode-complete later; the inline path does the same steps here. Either
            // way listeners read the bitmap from the memory cache.
            if(async){
              ImageRequest imageRequest = new ImageRequest.Builder()
              .setFilePath(file.getPath())
              .setUrl(fileSuffix)
              .setContext(imageLoader.context)
              .setWidth(width)
              .setHeight(height)
              .setDecodeType(decodeType)
              .setTask(request)
              .setCallback(new FileDecodeCallback(this, cacheKey, url, file))
              .build();

              ImageDecodeQueue.getInstance().submit(imageRequest);
            }else{           
              Bitmap bitmap = BitmapDecoder.decodeByType(file.getPath(), fileSuffix, imageLoader.context, width, height, decodeType);
              if(null != bitmap){
                ImageLoadManager.memoryCache.put(cacheKey, new SoftReference<>(bitmap));
              }
              request.dispatch(Downloader.DownloadEvent.ONDECODECOMPLETE, url, file, 0, 0, null);              
            }
            // The temporary file is deleted only after a successful copy. On the queued path this
            // can happen before decoding, which reads the cached file, not the temporary one.
            tmpFile.delete();
          }else{
            request.dispatch(Downloader.DownloadEvent.ONFAIL, url, null, 0, 0, null);
          }
        }else{
          request.dispatch(Downloader.DownloadEvent.ONFAIL, url, null, 0, 0, null);
        }
      }catch(Exception e){
        // An exception still dispatches decode-complete, so each DecodeProgressListener checks the
        // cache and the file and delivers an error if neither yields a bitmap.
        request.dispatch(Downloader.DownloadEvent.ONDECODECOMPLETE, url, file, 0, 0, null);
        e.printStackTrace();
      }finally{
        // The url leaves loadingTasks in every outcome, so the next load of it starts a new
        // download.
        ImageLoadManager.loadingTasks.remove(url);
      }
    }
  }
}
