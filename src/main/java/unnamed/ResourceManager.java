/*
 * Holds the Context that the resource task bodies read through their manager field, and starts
 * them: loadResource runs ResourceLoadTask with a Handler, while setResource and startSetResource
 * run SetResourceTask and DelegateCallback on SimpleTask without one. requestResource and the
 * cache methods run on the caller's thread.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

import com.torvivex.client.bean.CacheBean;

import java.util.HashMap;

public class ResourceManager {

	Context context;

	public ResourceManager(Context context) {
		super();
		this.context = context;
	}

	void startSetResource(String json, String cid) {
		SimpleTask task = new SimpleTask(context);
		DelegateCallback body = new DelegateCallback(this, json, cid);
		task.setTaskBody(body);
		task.execute(0);
	}

	/**
	 * Sends only the uid and returns HttpClientUtil's raw reply unparsed.
	 */
	final String requestResource(String url) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", DeviceInfo.getUid());
		return HttpClientUtil.postForm(context, url, params);
	}

	/**
	 * The cid is also stored as the type, and loadCache reads the entry back by that cid,
	 * returning null when none exists.
	 */
	final void saveCache(final String data, final String cid) {
		String cachTime = String.valueOf(System.currentTimeMillis());
		CacheBean cacheBean = new CacheBean();
		cacheBean.setCid(cid);
		cacheBean.setJsonData(data);
		cacheBean.setCacheTime(cachTime);
		cacheBean.setType(cid);
		ForumCacheTable.saveForum(context, cacheBean);
	}

	final String loadCache(String cid) {
		CacheBean cacheBean = (CacheBean) ForumCacheTable.findForumByCid(
				context, cid);
		if (cacheBean != null) {
			return cacheBean.getJsonData();
		}
		return null;
	}

	public void loadResource(Handler handler, boolean fromNetwork) {
		NotifyingHandlerTask task = new NotifyingHandlerTask(context, handler);
		ResourceLoadTask body = new ResourceLoadTask(this, fromNetwork, handler);
		task.setTaskBody(body);
		task.execute(0);
	}

	public void setResource(String id) {
		SimpleTask task = new SimpleTask(context);
		SetResourceTask body = new SetResourceTask(this, id);
		task.setTaskBody(body);
		task.execute(0);
	}
}
