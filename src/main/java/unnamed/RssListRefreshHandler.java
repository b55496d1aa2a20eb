/*
 * Handles pull-to-refresh results: code 4 replaces the list items, and codes 2, 4 and 5 end the
 * refresh. Unlike the first-load handler, it leaves the loading view and the retry prompt alone.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.torvivex.client.bean.RSSListBean;

import java.util.List;

class RssListRefreshHandler extends Handler {
	final RssListView owner;

	RssListRefreshHandler(RssListView view) {
		super();
		owner = view;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 2:
			owner.listView.finishRefresh();
			break;
		case 4:
			owner.items = (List<RSSListBean>) msg.obj;
			owner.adapter.setItems(owner.items);
			owner.listView.finishRefresh();
			break;
		case 5:
			owner.listView.finishRefresh();
			break;
		default:
			break;
		}
	}
}
