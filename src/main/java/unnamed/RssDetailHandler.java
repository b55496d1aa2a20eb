/*
 * Applies article-detail load results to RssDetailView and drops any message whose arg1 does not
 * equal the view's current rssId. Code 1 shows the loading view, and 2 reports a failure. Code 4
 * records the read, stores the RSSDetailBean, renders it and reveals the content.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.torvivex.client.activity5629.R;
import com.torvivex.client.bean.RSSDetailBean;

class RssDetailHandler extends Handler {
	final RssDetailView detailView;

	RssDetailHandler(RssDetailView detailView) {
		super();
		this.detailView = detailView;
	}

	@Override
	public void handleMessage(Message msg) {
		// ignore results that belong to an earlier request
		if (msg.arg1 == Integer.valueOf(detailView.rssId).intValue()) {
			switch (msg.what) {
			case 1:
				detailView.showLoading();
				break;
			case 2:
				detailView.hideLoading();
				// A hidden web view means no article is shown yet, so the retry prompt appears;
				// otherwise only a toast is shown and the current article stays in place.
				if (detailView.webView.getVisibility() == View.GONE) {
					detailView.refreshView.setVisibility(View.VISIBLE);
					detailView.refreshTextView.setVisibility(View.VISIBLE);
					detailView.refreshTextView.setText(R.string.load_error_tv);
				} else {
					detailView.showToast(R.string.no_net_and_check);
				}
				break;
			case 4:
				detailView.hideLoading();
				detailView.saveReadRecord();
				detailView.detail = (RSSDetailBean) msg.obj;
				detailView.showDetail();
				detailView.contentLayout.setVisibility(View.VISIBLE);
				detailView.sourceView.setVisibility(View.VISIBLE);
				detailView.webView.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
		}
	}
}
