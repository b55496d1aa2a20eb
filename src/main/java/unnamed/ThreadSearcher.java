/*
 * Starts a thread search for a keyword and page on a new NotifyingHandlerTask, and
 * ThreadSearchTask reports the results to the handler.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

public class ThreadSearcher {
    Context context;

    public ThreadSearcher(final Context context) {
        this.context = context;
    }
    
    public void searchThreads(final Handler handler, final String keyword, final String page) {
        NotifyingHandlerTask task = new NotifyingHandlerTask(context, handler);
        task.setTaskBody(new ThreadSearchTask(this, keyword, page, handler));
        task.execute(0);
    }
}
