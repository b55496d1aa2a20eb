/*
 * Starts a background fetch of one page of the current user's own threads; the page string is
 * passed through unchanged and results reach the given handler.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

public class MyThreadLoader {

    Context context;

    public MyThreadLoader(Context context) {
        this.context = context;
    }

    public void loadMyThreads(Handler handler, String page) {
        NotifyingHandlerTask task = new NotifyingHandlerTask(context, handler);
        task.setTaskBody(new MyThreadTask(this, handler, page));
        task.execute(0);
    }
}
