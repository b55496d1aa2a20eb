/*
 * Fetches an RSS list for an id and mark, flags each item read when the forum cache holds an entry
 * keyed by mark plus the item's id, and sends the list under what 4.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.torvivex.client.bean.RSSListBean;
import com.torvivex.client.bean.RSSListDataBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

class RssListTask implements BackgroundTask.TaskBody<Integer, Void, Integer> {

	final RssLoader loader;

	private final String id;

	private final String mark;

	private final Handler handler;

	RssListTask(RssLoader loader, String id, String mark, Handler handler) {
		super();
		this.loader = loader;
		this.id = id;
		this.mark = mark;
		this.handler = handler;
	}

	@Override
	public Integer runBody(
			BackgroundTask<Integer, Void, Integer> task, Integer... params)
			throws Exception {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("url", DeviceInfo.getBaseUrl());
		map.put("uid", DeviceInfo.getUid());
		map.put("id", id);
		map.put("mark", mark);
		String url = DeviceInfo.getProductUrl("rssList");
		RSSListDataBean data = DataService.postData(loader.context, url,
				RSSListDataBean.class, map);
		if (data != null && data.getData() != null) {
			List<RSSListBean> dataList = data.getData();
			List<RSSListBean> newDataList = new ArrayList<RSSListBean>();
			RSSListBean rssBean = null;
			for (int i = 0; i < dataList.size(); i++) {
				rssBean = dataList.get(i);
				// Example: mark "rss" and item id "12" look up cid "rss12". Items are changed in
				// place, so newDataList holds the same objects as the reply.
				if (ForumCacheTable.findForumByCid(loader.context, mark
						+ rssBean.getId()) != null) {
					rssBean.setIsRead(true);
				} else {
					rssBean.setIsRead(false);
				}
				newDataList.add(rssBean);
			}
			Message msg = handler.obtainMessage();
			msg.what = 4;
			msg.obj = newDataList;
			handler.sendMessage(msg);
		} else if (data != null && (data.getData() == null || data.getData().size() == 0)) {
			handler.sendEmptyMessage(5);
		} else {
			handler.sendEmptyMessage(2);
		}
		return 0;
	}
}
