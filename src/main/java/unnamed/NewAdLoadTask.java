/*
 * Background task body that posts an empty form to the newAdPath product URL. It passes the raw
 * response to AdManager.loadAdsFromJson, which reports the outcome to the handler and returns 0 as
 * the task result.
 */
package unnamed;

import android.os.Handler;

import java.util.HashMap;

class NewAdLoadTask implements BackgroundTask.TaskBody<Integer, Void, Integer> {
	private final Handler handler;
	final AdManager manager;

	NewAdLoadTask(AdManager adManager, Handler handler) {
		this.manager = adManager;
		this.handler = handler;
	}

	@Override
	public Integer runBody(BackgroundTask<Integer, Void, Integer> backgroundTask, Integer[] taskParams) throws Exception {
		HashMap<String, String> params = new HashMap<String, String>();
		String externalAdUrls = HttpClientUtil.postForm(this.manager.context, DeviceInfo.getProductUrl("newAdPath"), params);
		return Integer.valueOf(this.manager.loadAdsFromJson(externalAdUrls, this.handler));
	}
}
