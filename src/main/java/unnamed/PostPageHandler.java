/*
 * Handles a page loaded through a pull-to-refresh. On success it replaces postDetail with the
 * received page, then builds the adapter and header if there is none or resets the adapter's data.
 * Each handled code, success or failure, ends with onRefreshComplete so the list leaves its
 * refresh state. Unlisted codes are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.torvivex.client.bean.PostDetialListBean;

/**
 * This Handler is used to handle the result of loading a page of posts.
 * 
 */
class PostPageHandler extends Handler {
	final ThreadDetailPage activity;
	
	PostPageHandler(ThreadDetailPage activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		// Handler's own handleMessage does nothing, so the switch below does all the work.
		super.handleMessage(msg);
		switch (msg.what) {
		
		case 4:
			activity.postDetail = (PostDetialListBean)msg.obj;
			if(activity.listAdapter == null) {
				activity.listAdapter = new PostDetailAdapter(activity.context, 
						activity.postDetail, activity.listView, activity.popupCallback, activity);
				activity.listView.setPostAdapter(activity.listAdapter);
				// Header
				if(activity.shareTitle != null && !"".equals(activity.shareTitle)) {
					// The header prefers a non-empty shareTitle over the page's own title.
					activity.listAdapter.bindHeader(activity.headerView, activity.shareTitle, this);
				} else {
					activity.listAdapter.bindHeader(activity.headerView, activity.postDetail.getTitle(), this);
				}
			} else {
				activity.listAdapter.setData(activity.postDetail);
			}
			
			activity.updatePageIndicator(true);
			activity.updatePageTip();
			activity.listView.onRefreshComplete();
			break;
		
		// Code 6 shows the String tip in obj, while codes 2 and 5 end the refresh without a
		// message.
		case 6: {
			String tip = (String)msg.obj;
			activity.showMessage(tip);
			activity.listView.onRefreshComplete();
			break;
		}
		case 2:
			activity.listView.onRefreshComplete();
			break;
			
		case 5:
			activity.listView.onRefreshComplete();
			break;
			
		}
	}
}
