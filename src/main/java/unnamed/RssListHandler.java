package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.torvivex.client.activity5629.R;
import com.torvivex.client.bean.RSSListBean;

import java.util.List;

/**
 * Result handler for the first load and for the header's reload. Code 5 means an empty result.
 * Every outcome calls finishRefresh, so the header leaves its loading state.
 */
class RssListHandler extends Handler {
	final RssListView owner;

	RssListHandler(RssListView view) {
		super();
		owner = view;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			owner.showLoading();
			break;
		case 2:
			owner.hideLoading();
			owner.listView.finishRefresh();
			// The retry prompt appears only when nothing is listed, so a failed load-more keeps
			// the existing rows.
			if (owner.items.size() < 1) {
				owner.refreshView.setVisibility(View.VISIBLE);
				owner.refreshTextView.setVisibility(View.VISIBLE);
				owner.refreshTextView.setText(R.string.load_error_tv);
			}
			break;
		case 4:
			owner.hideLoading();
			owner.listView.finishRefresh();
			// Replaces the whole list rather than appending, and markReadState later iterates this
			// new list.
			owner.items = (List<RSSListBean>) msg.obj;
			owner.adapter.setItems(owner.items);
			break;
		case 5:
			owner.hideLoading();
			owner.listView.finishRefresh();
			if (owner.items.size() < 1) {
				owner.refreshView.setVisibility(View.VISIBLE);
				owner.refreshTextView.setVisibility(View.VISIBLE);
				owner.refreshTextView.setText(R.string.load_empty_data);
			}
			break;
		}
	}
}
