/*
 * Applies thread detail load results to the page. It handles only messages whose arg1 equals the
 * page's current requestTime, so replies to an older request are dropped. On success it stores the
 * received PostDetialListBean. It then builds the adapter and header on the first data, or swaps
 * the data in later, and refreshes the page indicator. On failure with nothing loaded, it shows a
 * full-page retry prompt and resets pageCount to 0. When earlier data is still on screen, it only
 * shows a toast message.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.torvivex.client.activity5629.R;
import com.torvivex.client.bean.PostDetialListBean;
import com.torvivex.client.bean.ThreadDetailBean;

/**
 * This is a Handler class.
 * It's used to handle message sent from loading thread in {@link ThreadDetailPage}
 */
class PostDetailLoadHandler extends Handler {
	
	final ThreadDetailPage activity;
	
	PostDetailLoadHandler(ThreadDetailPage activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// If requestTime is 3 and a message is stamped 2, the handler returns here without
		// touching the UI.
		if(activity.requestTime != msg.arg1) {
			return;
		}
		
		switch (msg.what) {
		case 1:
			activity.showLoading();
			break;
		// Code 2 shows the empty-data text, while codes 5 and 7 take the same steps with the
		// load-error text.
		case 2:
			activity.hideLoading();
			if(activity.postDetail == null) {
				activity.refreshView.setVisibility(View.VISIBLE);
				activity.refreshText.setVisibility(View.VISIBLE);
				activity.refreshView.setText(R.string.no_data_and_click);
				activity.refreshText.setText(R.string.load_empty_data);
				activity.pageCount = 0;
			} else {
				activity.showMessage(R.string.no_data);
			}
			activity.progressBar.setVisibility(View.GONE);
			break;
		case 4:
		{
			activity.progressBar.setVisibility(View.GONE);
			activity.listView.setVisibility(View.VISIBLE);
			// A null obj leaves the list visible but skips every other step of this case.
			activity.postDetail = (PostDetialListBean) msg.obj;
			
			if(activity.postDetail != null) {
				// enabled lets the title be captured only once, from the first post, so later
				// pages leave shareTitle alone. get(0) throws if the post list is empty.
				if(activity.enabled) {
					String title = activity.postDetail.getForummsginfo().get(0).getTitle();
					activity.shareTitle = title;
					if (title != null && !"".equals(title)) {
						activity.shareTitle = title;
					}
					activity.enabled = false;
				}
				
				activity.hideLoading();
				// pageNumber follows the server's current page, so later gestures shift from the
				// page actually shown.
				activity.pageNumber = activity.postDetail.getPageinfo().getNowPage();
				if (activity.listAdapter == null) {
					activity.listAdapter = new PostDetailAdapter(activity.context, 
							activity.postDetail, activity.listView, activity.popupCallback, activity);
					activity.listView.setPostAdapter(activity.listAdapter);
					// Header
					if (activity.shareTitle != null && !"".equals(activity.shareTitle)) {
						activity.listAdapter.bindHeader(activity.headerView, activity.shareTitle, this);
					} else {
						activity.listAdapter.bindHeader(activity.headerView, activity.postDetail.getTitle(), this);
					}
				} else {
					activity.listAdapter.setData(activity.postDetail);
				}
				// After a reload, the list is scrolled to the adapter's item count. The flag is
				// then cleared, so the scroll happens once.
				if (activity.reloading) {
					activity.listView.setSelection(activity.listAdapter.getCount());
					activity.reloading = false;
				}
				activity.updatePageIndicator(false);
			}
			break;
		}
		case 5:
			activity.progressBar.setVisibility(View.GONE);
			activity.hideLoading();
			if(activity.postDetail == null) {
				activity.refreshView.setVisibility(View.VISIBLE);
				activity.refreshText.setVisibility(View.VISIBLE);
				activity.refreshView.setText(R.string.no_data_and_click);
				activity.refreshText.setText(R.string.load_error_tv);
				activity.pageCount = 0;
			} else {
				activity.showMessage(R.string.no_net_and_check);
			}
			break;
		case 7:
			activity.hideLoading();
			activity.progressBar.setVisibility(View.GONE);
			if(activity.postDetail == null) {
				activity.refreshView.setVisibility(View.VISIBLE);
				activity.refreshText.setVisibility(View.VISIBLE);
				activity.refreshView.setText(R.string.no_data_and_click);
				activity.refreshText.setText(R.string.load_error_tv);
				activity.pageCount = 0;
			} else {
				activity.showMessage(R.string.no_net_and_check);
			}
			break;
		// Code 6 shows the String in obj and keeps any loaded data on screen.
		case 6: {
			activity.hideLoading();
			String errorMessage = (String) msg.obj;
			activity.showMessage(errorMessage);
			activity.progressBar.setVisibility(View.GONE);
			break;
		}
		default:
			break;
		}
	}
}
