/*
 * Background task body that fetches custom info at most once per day. The custominfoPath config
 * URL doubles as the settings key holding the time of the last successful fetch. A forced refresh
 * clears that time and the stored info before fetching.
 */
package unnamed;

import android.content.Context;

import java.util.HashMap;

import org.json.JSONObject;

class CustomInfoTask implements BackgroundTask.TaskBody<Integer, Void, Integer> {

	private final boolean forceRefresh;
	private final Context context;

	CustomInfoTask(boolean forceRefresh, Context context) {
		this.forceRefresh = forceRefresh;
		this.context = context;
	}

	@Override
	public Integer runBody(
			BackgroundTask<Integer, Void, Integer> backgroundTask,
			Integer[] taskParams) throws Exception {
		String uriString = DeviceInfo.getConfigUrl("custominfoPath");
		if (forceRefresh) {
			PrefsUtils.saveSetting(context, uriString, "");
			PrefsUtils.saveCustomInfo(context, "");
		} else {
			String preTime = PrefsUtils.getSetting(context, uriString);
			// An empty or "null" stored time counts as never fetched, so the request goes ahead; a
			// time from today returns without a request.
			if (!"".equals(preTime) && !"null".equals(preTime)) {
				if (TimeUtils.isToday(preTime)) {
					return 0;
				}
			}

		}
		String str = HttpClientUtil.postForm(context, uriString, (HashMap) null);
		if (str == null) {
			return 0;
		}
		try {
			JSONObject object = new JSONObject(str);
			String erron = object.getString("erron");
			// Only erron "0" stores the data and stamps the current time; any other value or a
			// parse error stores nothing, so the next run tries again.
			if ("0".equals(erron)) {
				long nowTime = System.currentTimeMillis();
				String nowTime2 = String.valueOf(nowTime);
				PrefsUtils.saveSetting(context, uriString, nowTime2);
				PrefsUtils.saveCustomInfo(context, object.getString("data"));
				return 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}
}
