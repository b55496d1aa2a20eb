/*
 * Loads a forum tree, caches its JSON and flattens it into a pre-order list of HomeChildren that
 * is sent to a handler. loadForumList starts a NotifyingHandlerTask whose body,
 * ForumListCacheCallback, reads the cache and calls fetchForumList when needed. A successful fetch
 * stores the data string through saveCacheAsync and then parses it with parseForumList. The forum
 * list path is both the request URL and the cache key, so reads and writes must use the same
 * value.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.torvivex.client.bean.CacheBean;
import com.torvivex.client.bean.HomeChildren;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ForumListLoader {
	Context context;
	String forumListPath;

	public ForumListLoader(Context context) {

		this.context = context;
		forumListPath = DeviceInfo.getConfigUrl("forumListTreePath");

	}

	/**
	 * Returns null if the JSON cannot be read or lacks "forumlist". A top-level "data" object is
	 * unwrapped when present, so a full response and the bare data string kept in the cache parse
	 * the same way.
	 */
	List<HomeChildren> parseForumList(String resp, Handler h) {

		List<HomeChildren> list = new ArrayList<HomeChildren>();
		try {
			// 解析出数据

			JSONObject o = new JSONObject(resp);
			if (o.optJSONObject("data") != null) {
				o = o.optJSONObject("data");
			}

			JSONArray jsonArray = o.getJSONArray("forumlist");
			for (int i = 0; i < jsonArray.length(); i++) { // 解析第一层
				JSONObject jsonObject = jsonArray.getJSONObject(i);

				createHomeChild(list, null, jsonObject, 0);
			}
		} catch (Exception e) {
			e.printStackTrace();
			list = null;

		}

		return list;
	}

	private void saveCacheAsync(String jsonCache) {
		SimpleTask asyncTask = new SimpleTask(context);
		asyncTask.setTaskBody(new CacheSaveCallback(this, jsonCache));

		asyncTask.execute(0);
	}

	/**
	 * t is the JSON payload and jsonCache is the cache key (cid). Callers pass the forum list path
	 * as the key.
	 */
	void saveCache(String t, String jsonCache) {
		CacheBean cacheBean = new CacheBean();
		cacheBean.setCid(jsonCache);
		cacheBean.setJsonData(t);
		cacheBean.setCacheTime(String.valueOf(System.currentTimeMillis()));
		cacheBean.setType("home");
		ForumCacheTable.saveForum(context, cacheBean);
	}

	/**
	 * Each node is added before its children, giving a depth-first pre-order list. node holds the
	 * depth, and path joins ancestor titles with ">": a root "A" with child "B" yields A (node 0,
	 * path "A") and then B (node 1, path "A>B"). Children under "childrens" come before those
	 * under "threadclass".
	 */
	private void createHomeChild(List<HomeChildren> list, String name2,
			JSONObject jsonObject, int index) {

		HomeChildren thread = new HomeChildren();
		thread.setFid(jsonObject.optString("fid"));
		thread.setFup(jsonObject.optString("fup"));
		thread.setType(jsonObject.optString("type"));
		thread.setTypeid(jsonObject.optString("typeid"));
		thread.setNode(index);
		String title2;
		// optString returns "" for a missing key, so a node without a title falls back to its
		// name.
		if ("".equals(jsonObject.optString("title"))) {
			title2 = jsonObject.optString("name");
		} else {
			title2 = jsonObject.optString("title");
		}

		String name = title2;
		if (name2 != null) {
			name = name2 + ">" + name;
		}
		thread.setPath(name);
		thread.setTitle(title2);
		index++;

		JSONArray childs = jsonObject.optJSONArray("childrens");
		JSONArray childs2 = jsonObject.optJSONArray("threadclass");
		if ((childs == null || childs.length() == 0)
				&& (childs2 == null || childs2.length() == 0)) {
			thread.setHasChild(false);
		} else {
			thread.setHasChild(true);
		}
		list.add(thread);

		if (childs != null) {
			for (int i = 0; i < childs.length(); i++) {

				JSONObject child = childs.optJSONObject(i);
				createHomeChild(list, name, child, index);
			}

		}
		if (childs2 != null) {
			for (int i = 0; i < childs2.length(); i++) {
				JSONObject child2 = childs2.optJSONObject(i);
				createHomeChild(list, name, child2, index);
			}

		}

	}

	/**
	 * Runs inside the calling task rather than starting its own. It sends 5 with no object for a
	 * null response, 5 with the server's "msg" for a nonzero "erron", 6 when parsing fails, 4104
	 * for an empty list and 4 with the list otherwise.
	 */
	final void fetchForumList(Handler h) {
		String response = null;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token", PrefsUtils.getToken(context));
		response = HttpClientUtil.postForm(context, forumListPath, params);
		if (response == null) {
			h.sendEmptyMessage(5);
		} else {
			try {
				JSONObject respJson = new JSONObject(response);

				String resp = respJson.getString("erron");
				if ("0".equals(resp)) {

					String t = respJson.getString("data");
					// The cache write is started before parsing, so the data is stored even if it
					// later fails to parse.
					saveCacheAsync(t);
					List<HomeChildren> list = parseForumList(t, h);

					if (list != null) {
						if (list.size() < 1) {
							h.sendEmptyMessage(4104);
						} else {
							Message msg = h.obtainMessage();
							msg.what = 4;
							msg.obj = list;
							h.sendMessage(msg);
						}
					} else {
						h.sendEmptyMessage(6);
					}
				} else {

					Message msg = h.obtainMessage();
					msg.what = 5;
					msg.obj = respJson.getString("msg");
					h.sendMessage(msg);
				}

			} catch (Exception e) {
				e.printStackTrace();
				h.sendEmptyMessage(6);
			}

		}
	}

	public void loadForumList(Handler h) {

		// Passing h also makes the task send 1 before the body runs and 3 or 2 after it, alongside
		// the body's own messages.
		NotifyingHandlerTask asyncTask = new NotifyingHandlerTask(context, h);

		asyncTask.setTaskBody(new ForumListCacheCallback(this, h));

		asyncTask.execute(0);
	}
}
