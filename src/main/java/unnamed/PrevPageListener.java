/*
 * Handles the pull-to-previous gesture. On page "1" it shows a tip and ends the refresh. Otherwise
 * it decrements pageNumber, reloads through trackHandler in the current order and clears
 * postDetail. Nothing happens while postDetail is null.
 */
package unnamed;

import com.torvivex.client.activity5629.R;
import com.torvivex.client.view.ThreadDetailListView;

/**
 * This is a callback class.
 * It is invoked when user tries to turn to previous page.
 */
class PrevPageListener implements ThreadDetailListView.PageScrollListener {
	
	final ThreadDetailPage activity;
	
	PrevPageListener(ThreadDetailPage activity) {
		this.activity = activity;
	}
	
	@Override
	public void onPrevPage() {
		if (activity.postDetail != null) {
			String currentPage = activity.postDetail.getPageinfo().getNowPage();
			// The check reads nowPage from the loaded detail, but the decrement uses pageNumber.
			// The two match after a successful load copies nowPage into pageNumber.
			if("1".equals(currentPage)) {
				activity.showMessage(R.string.already_page_1);
				activity.listView.onRefreshComplete();
			} else {
				activity.pageNumber = ""+ (Integer.parseInt(activity.pageNumber) - 1);
				if(activity.ascending) {
					activity.loadThread(activity.trackHandler, true);
				} else {
					activity.loadThread(activity.trackHandler, false);
				}
				activity.postDetail = null;
			}
		}
	}
	
}
