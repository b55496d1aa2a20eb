/*
 * Holds one process-wide queue whose single worker thread runs a BitmapTask for each submitted
 * request. The task decodes the file that the request describes and then reports through the
 * request's callback. The instance is built in the static initializer, so every caller shares the
 * same thread.
 */
package unnamed;

import android.graphics.Bitmap;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Decodes image requests one at a time on a single background thread, so requests finish in the
 * order they were submitted.
 */
public class ImageDecodeQueue {

    private ExecutorService executor = Executors.newSingleThreadExecutor();
    private static final ImageDecodeQueue INSTANCE;

    static {
        INSTANCE = new ImageDecodeQueue();
    }

    private ImageDecodeQueue() {
    }

    public static ImageDecodeQueue getInstance() {
        return INSTANCE;
    }

    /**
     * The listener on the request is called on the executor thread, not on the main thread.
     */
    public void submit(ImageRequest request) {
        BitmapTask task = new BitmapTask(request);
        executor.execute(task);
    }

    public interface LoadListener {
        void onLoadComplete(Bitmap bitmap, DownloadRequest task);
    }

    class BitmapTask implements Runnable {
        ImageRequest request = null;

        public BitmapTask(ImageRequest imageRequest) {
            request = imageRequest;
        }

        @Override
        public void run() {
            Bitmap bitmap = null;

            try {
                // A decoding exception skips to the catch, where the callback is called with
                // bitmap still null, so the caller hears of the failure too.
                bitmap = BitmapDecoder.decodeByType(request.filePath, request.url, request.context,
                        request.width, request.height, request.decodeType);
                request.callback.onLoadComplete(bitmap, request.task);
            } catch (Exception e) {
                if (request != null) {
                    request.callback.onLoadComplete(bitmap, request.task);
                }
                e.printStackTrace();
            }
        }
    }
}
