/*
 * Holds a feedback title, content and context; sendFeedback runs a FeedbackTask that reads these
 * fields and reports the result to the given handler.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

public class FeedbackSender {

	String title;
	String content;
	Context context;

	public FeedbackSender(Context context, String title, String content) {
		this.context = context;
		this.title = title;
		this.content = content;
	}

	public void sendFeedback(Handler handler) {
		NotifyingHandlerTask task = new NotifyingHandlerTask(context, handler);
		task.setTaskBody(new FeedbackTask(this, handler));
		task.execute(0);
	}

}
