/*
 * Background body that posts a report message for a tid with the stored token to the configured
 * reportPath. The Handler gets 4 with the server msg on erron "0", 16 after the token is removed
 * for "000013" or "00006", 7 with msg for other errors, 5 for no reply and 6 for an unreadable
 * one; these codes differ from ReplyTask's, so one Handler cannot read both alike.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.util.HashMap;

import org.json.JSONObject;

class ReportTask implements BackgroundTask.TaskBody<Integer, Void, Integer> {

	final ReportManager manager;

	private final String tid;

	private final Context context;

	private final String message;

	private final Handler handler;

	ReportTask(
			ReportManager manager, String tid, Context context, String message, Handler handler) {
		super();
		this.manager = manager;
		this.tid = tid;
		this.context = context;
		this.message = message;
		this.handler = handler;
	}

	@Override
	public Integer runBody(
			BackgroundTask<Integer, Void, Integer> task, Integer... params)
			throws Exception {
		String url = DeviceInfo.getConfigUrl("reportPath");
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("tid", tid);
		map.put("token", PrefsUtils.getToken(context));
		map.put("message", message);
		String result = HttpClientUtil.postForm(context, url, map);
		if (result == null) {
			handler.sendEmptyMessage(5);
		} else {
			Message msg = handler.obtainMessage();
			try {
				JSONObject jsonObject = new JSONObject(result);
				String erron = jsonObject.getString("erron");
				if ("0".equals(erron)) {
					msg.what = 4;
					msg.obj = jsonObject.getString("msg");
					handler.sendMessage(msg);
				} else if ("000013".equals(erron) || "00006".equals(erron)) {
					PrefsUtils.removeToken(context);
					msg.what = 16;
					handler.sendMessage(msg);
				} else {
					msg.what = 7;
					msg.obj = jsonObject.getString("msg");
					handler.sendMessage(msg);
				}
			} catch (Exception e) {
				e.printStackTrace();
				handler.sendEmptyMessage(6);
			}
		}
		return 0;
	}
}
