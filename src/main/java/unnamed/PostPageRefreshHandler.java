/*
 * Handles pages loaded at the end of the list. On success it appends the received posts and images
 * to the current postDetail, replaces its page info and gives the adapter the merged data. Each
 * handled code first returns loadState to FREE, then hides the progress bar. It then tells the
 * list whether the load completed or failed.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.torvivex.client.bean.PostDetialListBean;

/**
 * This Handler is used to handle messages sent from a thread loading more posts,
 * which are appended to the current data.
 * 
 */
class PostPageRefreshHandler extends Handler {

	final ThreadDetailPage activity;
	
	PostPageRefreshHandler(ThreadDetailPage activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 4: {
			activity.loadState = BaseExtendedPage.LoadState.FREE;
			PostDetialListBean data = (PostDetialListBean) msg.obj;
			// The merge branch relies on listAdapter already existing. When nothing is loaded yet,
			// the received page becomes postDetail and the adapter and header are built as on a
			// first load.
			if(activity.postDetail != null) {
				// Lists are appended in received order: 20 held posts plus 20 received gives 40.
				// The page info is replaced so it describes the newest page.
				activity.postDetail.getForummsginfo().addAll(data.getForummsginfo());
				activity.postDetail.getImgList().getImgList().addAll(data.getImgList().getImgList());
				activity.postDetail.setPageinfo(data.getPageinfo());
				activity.listAdapter.setData(activity.postDetail);
			} else {
				activity.postDetail = data;
				activity.listAdapter = new PostDetailAdapter(activity.context, 
						activity.postDetail, activity.listView, activity.popupCallback, activity);
				activity.listView.setPostAdapter(activity.listAdapter);
				// Header
				if(activity.shareTitle != null && !"".equals(activity.shareTitle)) {
					activity.listAdapter.bindHeader(activity.headerView, activity.shareTitle, this);
				} else {
					activity.listAdapter.bindHeader(activity.headerView, activity.postDetail.getTitle(), this);
				}
			}
			// After a reload, the list jumps to the end of the merged items, and the flag is
			// cleared so this happens once.
			if (activity.reloading) {
				activity.listView.setSelection(activity.listAdapter.getCount());
				activity.reloading = false;
			}
			activity.progressBar.setVisibility(View.GONE);
			activity.updatePageIndicator(true);
			activity.updatePageTip();
			activity.listView.onLoadComplete();
		}
		// This break sits after the block's closing brace but still ends case 4.
		break;

		case 2:
			activity.loadState = BaseExtendedPage.LoadState.FREE;
			activity.listView.onLoadFailed();
			activity.progressBar.setVisibility(View.GONE);
			break;
			
		case 5:
			activity.loadState = BaseExtendedPage.LoadState.FREE;
			activity.listView.onLoadFailed();
			activity.progressBar.setVisibility(View.GONE);
			break;
			
		// 4103 expects a String error in obj. Unlike codes 2 and 5, it ends with onLoadComplete
		// rather than onLoadFailed.
		case 4103: {
			activity.loadState = BaseExtendedPage.LoadState.FREE;
			activity.progressBar.setVisibility(View.GONE);
			String errorMessage = (String) msg.obj;
			activity.listView.onLoadComplete();
			activity.showMessage(errorMessage);
			break;
		}
		default:
			break;

		}
	}

}
