/*
 * Singleton that starts reply posts in the background and clears upload leftovers after a
 * successful reply. init must run first, because each task is built with the context held at that
 * moment. sendReply hands its arguments to a ReplyTask under a NotifyingHandlerTask;
 * clearUploadCache runs ClearUploadTask on a SimpleTask, which reports to no Handler.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

import com.torvivex.client.bean.AddPicItemBean;
import com.torvivex.client.bean.ThreadDetailBean;

import java.util.HashMap;

public class ReplyManager {

	private static final ReplyManager instance = new ReplyManager();

	private ReplyManager() {
	}

	public static ReplyManager getInstance() {
		return instance;
	}

	Context context;

	final void clearUploadCache() {
		SimpleTask task = new SimpleTask(context);
		ClearUploadTask body = new ClearUploadTask(context);
		task.setTaskBody(body);
		task.execute(0);
	}

	public void init(Context context) {
		this.context = context;
	}

	public void sendReply(Handler handler, ThreadDetailBean quoteBean,
			String tid, String postContent, PicItemCallback callback, HashMap<String, AddPicItemBean> pictures, CharSequence imgContentSign) {
		NotifyingHandlerTask task = new NotifyingHandlerTask(context, handler);
		ReplyTask body = new ReplyTask(this, quoteBean, postContent, pictures, handler, callback, imgContentSign, tid);
		task.setTaskBody(body);
		task.execute(0);
	}
}
