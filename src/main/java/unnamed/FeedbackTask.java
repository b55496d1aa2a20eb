/*
 * Background task body that posts feedback to the feedback product URL: the uid, title and
 * content, with the Android SDK level sent as version.
 */
package unnamed;

import android.os.Build;
import android.os.Handler;

import java.util.HashMap;

class FeedbackTask implements BackgroundTask.TaskBody<Integer, Void, Integer> {

	private final Handler handler;
	final FeedbackSender sender;

	FeedbackTask(FeedbackSender feedbackSender, Handler handler) {
		this.sender = feedbackSender;
		this.handler = handler;
	}

	@Override
	public Integer runBody(
			BackgroundTask<Integer, Void, Integer> backgroundTask,
			Integer[] taskParams) throws Exception {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", DeviceInfo.getUid());
		params.put("title", this.sender.title);
		params.put("content", this.sender.content);
		params.put("version", String.valueOf(Build.VERSION.SDK_INT));
		String response = HttpClientUtil.postForm(this.sender.context,
				DeviceInfo.getProductUrl("feedback"), params);
		// Only a response of exactly "1" sends message 4; any other response, including null,
		// sends message 2.
		if ("1".equals(response)) {
			this.handler.sendEmptyMessage(4);
		}else{
			this.handler.sendEmptyMessage(2);
		}
		return 0;
	}
}
