/*
 * Singleton that reads and writes pages of square pictures by category. It combines a server form
 * post, a local cache table and a per-category cache time in preferences. fetchSquarePicList posts
 * and caches the reply, getSquarePicList reads a cached page and falls back to that fetch, and
 * loadSquarePicList runs SquarePicLoadTask in the background. The context field starts null, is
 * only set by setContext, and is passed to every cache and network call.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

import com.torvivex.client.bean.CacheBean;
import com.torvivex.client.bean.SquarePicListBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 方圆图片业务接口
 */
public class SquarePicRepository {
	Context context = null;
	private static final SquarePicRepository instance = new SquarePicRepository();

	private SquarePicRepository() {
	}

	public static SquarePicRepository getInstance() {
		return instance;
	}

	/**
	 * 获取方圆图片，缓存有数据则读取缓存数据，否则获取服务器数据
	 * 
	 * @param json
	 *            图片分类id
	 * @param page
	 *            页码
	 */
	public SquarePicListBean getSquarePicList(String json, int page) {
		// Rows are listed by the category type in ascending cache time, with page - 1 as the third
		// argument (page 3 passes 2). Only the first returned string is parsed.
		List<String> list = TorvivexCacheTable.listTorvivexByTypes(context, new String[] { json }, page - 1, "cacheTime asc");
		SquarePicListBean squarePicListBean = null;
		if (list != null && list.size() >= 1) {
			squarePicListBean = JsonUtils.fromJson3(list.get(0), SquarePicListBean.class);
		} else {
			// A null or empty list sends the request to the server, which also caches the page it
			// gets.
			squarePicListBean = fetchSquarePicList(json, page);
		}
		return squarePicListBean;
	}

	/**
	 * 从服务器获取方圆图片
	 * 
	 * @param json
	 *            图片分类id
	 * @param page
	 *            页码
	 */
	public SquarePicListBean fetchSquarePicList(String json, Integer page) {
		SquarePicListBean picBean = null;
		Map<String, String> parmas = new HashMap<String, String>();
		parmas.put("url", DeviceInfo.getBaseUrl());
		parmas.put("uid", DeviceInfo.getUid());
		parmas.put("aid", DeviceInfo.getAid());
		parmas.put("id", json);
		parmas.put("p", String.valueOf(page));
		String responseBody = HttpClientUtil.postForm(this.context, DeviceInfo.getProductUrl("getPicList"), parmas);
		// Only a reply that is non-null, non-empty and not "null" is parsed and cached. Otherwise
		// null is returned and neither cache nor preference is touched.
		if (responseBody != null && !"".equals(responseBody.toString()) && !"null".equals(responseBody.toString())) {
			picBean = JsonUtils.fromJson3(responseBody, SquarePicListBean.class);
			// 刷新时清空旧缓存数据
			if (page.intValue() == 1) {
				// The trim runs before the new page is saved, so the freshly cached page 1 is not
				// affected by it.
				TorvivexCacheTable.trimTorvivex(this.context, 0, new String[] { json });
			}
			// 缓存获取到的方圆图片数据
			cacheSquarePicList(responseBody, json, page);
		}
		return picBean;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	/**
	 * 加载方圆图片数据
	 * 
	 * @param picId
	 *            图片分类id
	 * @param page
	 *            分页页码
	 */
	public void loadSquarePicList(Handler handler, String picId, Integer page, int expectedId, boolean forceRefresh) {
		// expectedId is the caller's request sequence, checked later against getPageSize so stale
		// replies are dropped; page is the actual page number.
		NotifyingHandlerTask notifyingHandlerTask = new NotifyingHandlerTask(this.context, handler);
		notifyingHandlerTask.setTaskBody(new SquarePicLoadTask(this, forceRefresh, picId, page, handler, expectedId));
		notifyingHandlerTask.execute(0);
	}

	/**
	 * 缓存方圆图片字符串
	 * 
	 * @param responseBody
	 *            json数据字符串
	 * @param json
	 *            图片分类id,主要用于缓存
	 * @param currentPage
	 *            页码
	 */
	public void cacheSquarePicList(String responseBody, String json, int currentPage) {
		// One timestamp goes to both the category's preference and the row's cache time. The today
		// check in SquarePicLoadTask therefore follows the most recently saved page.
		String str = String.valueOf(System.currentTimeMillis());
		PrefsUtils.saveSetting(this.context, json, str);
		CacheBean cacheBean = new CacheBean();
		// The cid is the category id directly followed by the page number, e.g. category "7" page
		// 2 gives "72".
		cacheBean.setCid(json + currentPage);
		cacheBean.setJsonData(responseBody);
		cacheBean.setCacheTime(str);
		cacheBean.setType(json);
		TorvivexCacheTable.saveTorvivex(this.context, cacheBean);
	}

	/**
	 * Returns the request sequence held by SquarePicListPage, not a size. SquarePicLoadTask
	 * compares it with its expectedId.
	 */
	public int getPageSize() {
		return SquarePicListPage.requestSeq;
	}

}
