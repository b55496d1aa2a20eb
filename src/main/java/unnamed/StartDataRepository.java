/*
 * Loads the startup-screen data by path, backed by a cache row and a cache-time preference that
 * are both keyed by that path. fetchStartData posts to the path and caches a usable reply, and
 * getStartData prefers the cached row. loadStartData runs HoroscopeLoadTask, which chooses between
 * them by whether the cache time is today.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

import com.torvivex.client.bean.CacheBean;
import com.torvivex.client.bean.StartDataBean;

import java.util.HashMap;
import java.util.Map;

/**
 * 启动界面业务接口
 */
public class StartDataRepository {
	Context context = null;

	public StartDataRepository(Context context) {
		this.context = context;
	}

	/**
	 * 从服务器获取启动数据
	 */
	StartDataBean fetchStartData(String path) {
		Map<String, String> parmas = new HashMap<String, String>();
		// The form body is empty; the path itself is the request target.
		String responseBody = HttpClientUtil.postForm(this.context, path, parmas);
		StartDataBean horoscopeDataBean = null;
		if (responseBody != null && !"".equals(responseBody.toString()) && !"null".equals(responseBody.toString())) {
			horoscopeDataBean = JsonUtils.fromJson3(responseBody, StartDataBean.class);
			// The raw reply text is cached even if parsing gives null, but only for non-empty
			// replies other than "null".
			cacheStartData(responseBody, path);
		}
		return horoscopeDataBean;
	}

	private void cacheStartData(String json, String path) {
		String cacheTime = String.valueOf(System.currentTimeMillis());
		PrefsUtils.saveSetting(this.context, path, cacheTime);
		CacheBean cacheBean = new CacheBean();
		cacheBean.setCid(path);
		cacheBean.setJsonData(json);
		cacheBean.setCacheTime(cacheTime);
		cacheBean.setType("star_fortune");
		TorvivexCacheTable.saveTorvivex(this.context, cacheBean);
	}

	/**
	 * 获取启动数据，缓存有数据，则读取缓存数据；否则获取服务器数据
	 */
	final StartDataBean getStartData(String path) {
		StartDataBean startDataBean = null;
		CacheBean cacheBean = (CacheBean) TorvivexCacheTable.findTorvivexByCid(this.context, path);
		// A missing row falls back to the server, so a cache time with no matching row still ends
		// in a fetch.
		if (cacheBean == null) {
			startDataBean = fetchStartData(path);
		} else {
			startDataBean = JsonUtils.fromJson3(cacheBean.getJsonData(), StartDataBean.class);
		}
		return startDataBean;
	}

	public void loadStartData(Handler handler) {
		NotifyingHandlerTask notifyingHandlerTask = new NotifyingHandlerTask(this.context, handler);
		notifyingHandlerTask.setTaskBody(new HoroscopeLoadTask(this, handler));
		notifyingHandlerTask.execute(0);
	}
}
