/*
 * Background task body that fetches the ad list for one page type through AdManager.fetchAdList,
 * which also caches it. A result with at least one ad is handed to the caller's callback by
 * posting an AdNotifyRunnable to the given Handler.
 */
package unnamed;

import android.os.Handler;

import com.torvivex.client.bean.AdListBean;

class AdLoadTask implements BackgroundTask.TaskBody<Integer, Void, Integer> {

	private final Handler handler;
	private final AdManager.AdCallback adcallback;
	private final String type;

	final AdManager manager;

	AdLoadTask(AdManager adManager, String type, Handler handler,
			AdManager.AdCallback adcallback) {
		this.manager = adManager;
		this.type = type;
		this.handler = handler;
		this.adcallback = adcallback;
	}

	@Override
	public Integer runBody(
			BackgroundTask<Integer, Void, Integer> backgroundTask,
			Integer[] taskParams) throws Exception {
		AdListBean bean = manager.fetchAdList(type);
		if (bean!=null && bean.getData() != null && bean.getData().size() > 0) {
			handler.post(new AdNotifyRunnable(this, adcallback, bean));
		}
		return 0;
	}

}
