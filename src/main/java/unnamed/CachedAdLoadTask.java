/*
 * Background task body that serves cached ads first and then refreshes them. Unless refresh is
 * set, it reads the ForumCacheTable entry under adPath plus type and posts a non-empty parsed list
 * to the callback. In every case it then calls AdManager.loadAds, which starts another task that
 * fetches, caches and notifies again, so the callback can fire twice: cached, then fresh.
 */
package unnamed;

import android.os.Handler;

import com.torvivex.client.bean.AdListBean;
import com.torvivex.client.bean.CacheBean;

class CachedAdLoadTask implements BackgroundTask.TaskBody<Integer, Void, Integer> {

	private final boolean refresh;
	private final String type;
	private final Handler handler;
	private final AdManager.AdCallback adcallback;
	final AdManager manager;

	CachedAdLoadTask(AdManager adManager, boolean refresh, String type,
			Handler handler, AdManager.AdCallback adcallback) {
		this.manager = adManager;
		this.refresh = refresh;
		this.type = type;
		this.handler = handler;
		this.adcallback = adcallback;
	}

	@Override
	public Integer runBody(
			BackgroundTask<Integer, Void, Integer> backgroundTask,
			Integer[] taskParams) throws Exception {
		if (!refresh) {
			String cid = DeviceInfo.getProductUrl("adPath") + type;
			CacheBean bean = (CacheBean) ForumCacheTable.findForumByCid(manager.context,
					cid);
			if (bean != null) {
				AdListBean adData = JsonUtils.fromJson3(bean.getJsonData(),
						AdListBean.class);
				if (adData != null && adData.getData() != null
						&& adData.getData().size() > 0) {
					handler.post(new AdNotifyRunnable(this, adcallback,
							adData));
				}
			}
		}
		manager.loadAds(handler, adcallback, type);
		return 0;
	}
}
