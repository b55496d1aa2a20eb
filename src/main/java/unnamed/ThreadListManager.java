/*
 * Singleton holding the current forum's context and id; init must run before loadThreads, whose
 * LoadThreadsTask reads both fields when it runs. Calling init again switches the forum for every
 * load that has not yet run.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

public class ThreadListManager {
    private static final ThreadListManager instance = new ThreadListManager();
    Context context;
    String forumId;

    private ThreadListManager() {
    }

    public static ThreadListManager getInstance() {
        return instance;
    }

    public void init(Context context, String forumId) {
        this.context = context;
        this.forumId = forumId;
    }

    public void loadThreads(Handler handler, String page, String typeId) {
        NotifyingHandlerTask task = new NotifyingHandlerTask(this.context, handler);
        task.setTaskBody(new LoadThreadsTask(this, page, typeId, handler));
        task.execute(new Integer[]{Integer.valueOf(0)});
    }

}
