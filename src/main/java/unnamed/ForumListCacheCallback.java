/*
 * Loads the forum list for ForumListLoader.loadForumList. It prefers the cached row keyed by the
 * forum list path and falls back to a network fetch only when no usable row exists. Results reach
 * the handler as messages sent from here and from fetchForumList.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.torvivex.client.bean.CacheBean;
import com.torvivex.client.bean.HomeChildren;

import java.util.List;

class ForumListCacheCallback implements BackgroundTask.TaskBody<Integer, Void, Integer> {
	final ForumListLoader owner;

	private final Handler h;

	ForumListCacheCallback(ForumListLoader h0,Handler p0) {
		this. owner=h0;
		this. h=p0;
	}

	@Override
	public Integer runBody(BackgroundTask<Integer, Void, Integer> tk,
			Integer[] ps) throws Exception {
		int rev=0;
		CacheBean table = (CacheBean) ForumCacheTable.findForumByCid(owner.context,
				owner.forumListPath);
		if (table != null) {
			String d = table.getJsonData();
			// Data counts as usable unless it is null, empty or the literal text "null". Usable
			// data that parses to null or to an empty list sends nothing and does not trigger a
			// fetch.
			if (d != null && !"".equals(d) && !"null".equals(d)) {

				List<HomeChildren> lt = owner.parseForumList(d, h);
				if (lt != null && lt.size() > 0) {
					Message msg = h.obtainMessage();
					msg.what = 4;
					msg.obj = lt;
					h.sendMessage(msg);
				}

			} else {

				if (NetworkUtil.isNetworkAvailable(owner.context)) {
					
					owner.fetchForumList(h);
				} else {
					h.sendEmptyMessage(5);
				}

			}

		} else {
			if (NetworkUtil.isNetworkAvailable(owner.context)) {
				
				owner.fetchForumList(h);
			} else {
				h.sendEmptyMessage(5);
			}

		}
		return rev;
	}


}
