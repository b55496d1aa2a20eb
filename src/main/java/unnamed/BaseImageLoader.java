package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public
class BaseImageLoader {
  /*
   * The thread pool for loading requests.
   */
  public static ExecutorService downloadExecutor = Executors.newFixedThreadPool(50);

  /*
   * The thread pool for image decoding.
   */
  protected static ExecutorService decodeExecutor = Executors.newFixedThreadPool(50);

  /*
   * memory cache.
   */
  protected static SizeLimitedCache<Object, SoftReference<Bitmap>> memoryCache = new SizeLimitedCache<>(10);

  /*
   * identifier for concurrent request.
   */
  protected static Map<Object, Object> loadingKeys = new HashMap<Object, Object>();

  /*
   * download requests in progress, by url.
   */
  protected static Map<Object, Object> loadingTasks = new HashMap<Object, Object>();

  /*
   * loader context.
   */
  protected Context context;

  /*
   * main thread handler.
   */
  protected Handler mainHandler = new Handler();

  protected int bufferSize = 1024 * 8;

  /**
   * A fade duration of 300 * 100 / 60, which is 500 ms.
   */
  protected ImageDisplayer displayer = new FadeImageDisplayer(300 * 100 / 60);

  protected boolean debugEnabled = false;

  /**
   * Clear memory cache and the keys of pending requests.
   */
  public static
  void clearMemory() {
    // Clearing the keys lets loads already in flight be started again as duplicates.
    memoryCache.evictAll();
    loadingKeys.clear();
    System.gc();
  }

  protected
  void setContext(final Context context) {
    this.context = context;
  }
}
