/*
 * Starts a thread report as a background ReportTask that answers on the given Handler; unlike the
 * other managers it takes the Context on each call.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

public class ReportManager {

	public void reportPost(Handler handler, Context context, String tid, String content) {
		NotifyingHandlerTask task = new NotifyingHandlerTask(context, handler);
		ReportTask body = new ReportTask(this, tid, context, content, handler);
		task.setTaskBody(body);
		task.execute(0);
	}
}
