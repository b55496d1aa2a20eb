/*
 * Starts RSS list and detail loads, each as a task body under a NotifyingHandlerTask that answers
 * on the given Handler; both bodies read the Context from this loader.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

public class RssLoader {

	Context context;

	public RssLoader(Context context) {
		this.context = context;
	}

	public void loadRssList(Handler handler, String id, String mark) {
		NotifyingHandlerTask task = new NotifyingHandlerTask(context, handler);
		RssListTask body = new RssListTask(this, id, mark, handler);
		task.setTaskBody(body);
		task.execute(0);
	}

	public void loadRssDetail(Handler handler, String id, String mark) {
		NotifyingHandlerTask task = new NotifyingHandlerTask(context, handler);
		RssDetailTask body = new RssDetailTask(this, id, mark, handler);
		task.setTaskBody(body);
		task.execute(0);
	}

}
