/*
 * A single eagerly built instance. Each saveScaledImage call wraps a new PicRotateSaveTask in its
 * own SimpleTask and starts it, and the outcome arrives later on the given handler.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

/**
 * Singleton that rotates and saves an image file in place.
 */
public class PicRotateSaver {

    private PicRotateSaver() {}

    public static PicRotateSaver getInstance() {
        return instance;
    }

    public void saveScaledImage(Context context, Handler handler, String path, int orientation) {
        SimpleTask cc = new SimpleTask(context);
        cc.setTaskBody(new PicRotateSaveTask(this, path, orientation, handler));
        // The 0 is the task parameter, which runBody never reads.
        cc.execute(0);
    }

    private static final PicRotateSaver instance = new PicRotateSaver();
}
