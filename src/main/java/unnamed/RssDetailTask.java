/*
 * Fetches one RSS item's detail for an id and mark and reports it on the Handler: 4 with the data,
 * or 2 when the reply or its data is null. Both messages carry the id as arg1.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.torvivex.client.bean.RSSDetailDataBean;

import java.util.HashMap;

class RssDetailTask implements BackgroundTask.TaskBody<Integer, Void, Integer> {

	final RssLoader loader;

	private final String id;

	private final String mark;

	private final Handler handler;

	RssDetailTask(RssLoader loader, String id, String mark, Handler handler) {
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
		String url = DeviceInfo.getProductUrl("rssDetail");
		RSSDetailDataBean data = DataService.postData(loader.context, url,
				RSSDetailDataBean.class, map);
		if (data != null && data.getData() != null) {
			Message msg = handler.obtainMessage();
			msg.what = 4;
			msg.obj = data.getData();
			// id must be a decimal integer string: Integer.valueOf throws NumberFormatException
			// otherwise, after the request has already been made, and that exception leaves
			// runBody.
			msg.arg1 = Integer.valueOf(id);
			handler.sendMessage(msg);
		} else {
			Message msg = handler.obtainMessage();
			msg.what = 2;
			msg.arg1 = Integer.valueOf(id);
			handler.sendMessage(msg);
		}
		return 0;
	}
}
