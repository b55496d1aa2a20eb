/*
 * Singleton that stores the tail section of the startup reply as one cache row and reads it back
 * for display. Both methods key the row by the tailPath product URL, so the reader looks up
 * exactly what the saver wrote. getTailBean returns null when no row exists or the stored adname
 * is null, empty or "null".
 */
package unnamed;

import android.content.Context;

import com.torvivex.client.bean.CacheBean;
import com.torvivex.client.bean.TailBean;
import com.torvivex.client.bean.TailDataBean;

/**
 * 尾部管理类
 */
public class TailManager {
	private Context context = null;
	private static final TailManager instance = new TailManager();

	private TailManager() {
	}

	public static TailManager getInstance() {
		return instance;
	}

	/**
	 * 缓存尾部数据
	 * 
	 * @param tailDataBean
	 */
	public void saveTailData(TailDataBean tailDataBean) {
		CacheBean cacheBean = new CacheBean();
		cacheBean.setCid(DeviceInfo.getProductUrl("tailPath"));
		// The row keeps tailDataBean.toString(), which getTailBean parses back as JSON. That text
		// form must stay parseable into TailDataBean for the tail to be shown.
		cacheBean.setJsonData(tailDataBean.toString());
		cacheBean.setCacheTime(String.valueOf(System.currentTimeMillis()));
		cacheBean.setType("tail");
		ForumCacheTable.saveForum(context, cacheBean);
	}

	/**
	 * 获取尾部View显示数据
	 */
	public TailBean getTailBean() {
		CacheBean cacheBean = (CacheBean) ForumCacheTable.findForumByCid(context, DeviceInfo.getProductUrl("tailPath"));
		TailBean tailBean = null;
		if (cacheBean == null) {
			tailBean = null;
		} else {
			TailDataBean bean = JsonUtils.fromJson3(cacheBean.getJsonData(), TailDataBean.class);
			if (bean != null && bean.getData() != null && bean.getData().getAdname() != null
					&& !"".equals(bean.getData().getAdname()) && !"null".equals(bean.getData().getAdname())) {
				tailBean = bean.getData();
			}
		}
		return tailBean;
	}
}
