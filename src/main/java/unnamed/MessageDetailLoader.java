/*
 * Starts a background request for the detail of one private message, identified by pmid, with the
 * outcome posted to the given handler by MessageDetailTask.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

public class MessageDetailLoader {

    Context context;

    public MessageDetailLoader(Context context) {
        this.context = context;
    }

    public void loadMessageDetail(Handler handler, String pmid) {
        NotifyingHandlerTask task = new NotifyingHandlerTask(context, handler);
        task.setTaskBody(new MessageDetailTask(this, pmid, handler));
        task.execute(0);
    }
}
