/*
 * Starts a background read of the locally cached posts; the task body posts its result to the
 * handler passed in, and the 0 given to execute is ignored by the body.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

public class CachedPostsLoader {

    Context context;

    public CachedPostsLoader(Context context) {
        this.context = context;
    }

    public void loadCachedPosts(Handler handler) {
        NotifyingHandlerTask task = new NotifyingHandlerTask(context, handler);
        task.setTaskBody(new CachedPostsTask(this, handler));
        task.execute(0);
    }
}
