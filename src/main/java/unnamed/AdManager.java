/*
 * Singleton entry point for ads, where each public load method wraps a task body in a SimpleTask
 * or NotifyingHandlerTask and runs it in the background. The context field, supplied by
 * setContext, is read by those tasks and by the network and cache calls here. Fetched lists are
 * cached in ForumCacheTable under the adPath product URL followed by the ad type, the same id that
 * CachedAdLoadTask reads back.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.torvivex.client.bean.AdBean;
import com.torvivex.client.bean.AdListBean;
import com.torvivex.client.bean.CacheBean;
import com.torvivex.client.bean.MDBYMobileInfoBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdManager {
	private static final AdManager INSTANCE = new AdManager();
	Context context;

	private AdManager() {

	}

	/**
	 * Parses a body whose "data" array holds one JSON string per ad and turns each into an AdBean.
	 * The handler gets message 5 when the body is null, message 4 with the AdListBean as obj on
	 * success, and message 6 if parsing throws. Every path returns 0, so callers learn the outcome
	 * only from the message.
	 */
	int loadAdsFromJson(String externalAdUrls, Handler handler) {
		if (externalAdUrls == null) {
			handler.sendEmptyMessage(5);
			return 0;
		} else {
			Message msg = handler.obtainMessage();
			try {
				JSONObject adObject = new JSONObject(externalAdUrls);
				JSONArray dataArray = adObject.getJSONArray("data");
				AdListBean adListBean = new AdListBean();
				List<AdBean> adBeans = new ArrayList<AdBean>();
				for (int i = 0; i < dataArray.length(); i++) {
					String urlString = dataArray.getString(i);
					AdBean adBean = JsonUtils.fromJson3(urlString,
							AdBean.class);
					adBeans.add(adBean);
				}
				adListBean.setData(adBeans);
				msg.what = 4;
				msg.obj = adListBean;
				handler.sendMessage(msg);
				return 0;
			} catch (Exception e) {
				e.printStackTrace();
				handler.sendEmptyMessage(6);
			}
		}
		return 0;
	}

	public static AdManager getInstance() {
		return INSTANCE;
	}

	/**
	 * Posts the uid, type and device fields to the adPath product URL. A non-null result is cached
	 * under this type before it is returned, and the method may return null.
	 */
	public AdListBean fetchAdList(String adType) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("url", DeviceInfo.getBaseUrl());
		params.put("uid", DeviceInfo.getUid());
		params.put("type", adType);
		params.put("isPulg", "1");
		MDBYMobileInfoBean infoBean = DeviceInfo.getDeviceInfo(context);
		params.put("deviceCode", infoBean.getDeviceCode());
		params.put("imsi", infoBean.getImsi());
		params.put("model", infoBean.getModel());
		params.put("mobile", infoBean.getMobile());
		params.put("plat", "android");
		AdListBean adBean = DataService.postData(context,
				DeviceInfo.getProductUrl("adPath"), AdListBean.class, params);
		if (adBean != null) {
			cacheAdList(adBean,adType);
		}
		return adBean;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public void loadNewAds(Handler handler) {
		NotifyingHandlerTask task = new NotifyingHandlerTask(context);
		task.setTaskBody(new NewAdLoadTask(this, handler));
		task.execute(0);
	}

	public void loadAds(Handler handler, AdCallback adCallback, String pageType) {
		SimpleTask task = new SimpleTask(context);
		task.setTaskBody(new AdLoadTask(this, pageType, handler, adCallback));
		task.execute(0);
	}

	public void loadCachedAds(Handler handler, boolean refresh,
			String adType, AdCallback callback) {
		SimpleTask task = new SimpleTask(context);
		task.setTaskBody(new CachedAdLoadTask(this, refresh, adType, handler,
				callback));
		task.execute(0);
	}

	public void cacheAdList(AdListBean bean, String adType) {
		CacheBean cBean = new CacheBean();
		// Appending the type keeps one cache entry per ad type.
		cBean.setCid(DeviceInfo.getProductUrl("adPath") + adType);
		cBean.setJsonData(bean.toString());
		cBean.setCacheTime(String.valueOf(System.currentTimeMillis()));
		cBean.setType("ad");
		ForumCacheTable.saveForum(context, cBean);
	}

	public void countAdClick(final String adid) {
		SimpleTask task = new SimpleTask(context);
		task.setTaskBody(new AdClickCountTask(this, adid));
		task.execute(0);
	}

	public interface AdCallback {
		public void onAdLoaded(AdListBean bean);
	}
}
