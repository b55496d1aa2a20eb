/*
 * Turns previous, next and jump gestures from the thread detail list into page changes, shifting
 * the page's string page number and reloading through its page jump handler. Each gesture first
 * calls hasPageInfo. That call either starts a load when no detail is held yet or caches the
 * current page info, and a gesture acts only when it returns true. Each refused gesture calls
 * onLoadComplete, so the list leaves its loading state.
 */
package unnamed;

import android.view.View;

import com.torvivex.client.activity5629.R;
import com.torvivex.client.bean.PageInfo;
import com.torvivex.client.view.ThreadDetailListView;

class PageNavigator implements ThreadDetailListView.GestureListener {
	
	final ThreadDetailPage activity;
	
	/**
	 * Cached by the last hasPageInfo call, which onNextPage and onJumpPage read straight after.
	 */
	private PageInfo pageInfo;
	
	PageNavigator(ThreadDetailPage activity) {
		this.activity = activity;
	}
	
	@Override
	public void onPrevPage() {
		if(hasPageInfo()){
			if("1".equals(activity.pageNumber)) {
				activity.showMessage(R.string.already_page_1);
				activity.listView.onLoadComplete();
			} else {
				// The page number is held as a decimal string, so it is parsed, shifted and
				// rebuilt: "3" becomes "2". A non-numeric value throws NumberFormatException.
				activity.pageNumber = ""+(Integer.parseInt(activity.pageNumber)-1);
				if(activity.ascending) {
					activity.loadThread(activity.pageJumpHandler, true);
				} else {
					activity.loadThread(activity.pageJumpHandler, false);
				}
				// With postDetail null, a gesture made before the new page arrives takes the
				// reload branch of hasPageInfo.
				activity.postDetail = null;
				activity.listView.selectItem(0, true);
				activity.progressBar.setVisibility(View.VISIBLE);
			}
		} 
	}

	@Override
	public void onNextPage() {
		if(hasPageInfo()) {	
			// The last page is found by string equality with the total page text: "5" against "5"
			// stops here.
			if(activity.pageNumber.equals(pageInfo.getTotalPage())) {
				activity.showMessage(R.string.no_next_page);
				activity.listView.onLoadComplete();
			} else {
				activity.pageNumber = ""+(Integer.parseInt(activity.pageNumber)+1);
				if(activity.ascending) {
					activity.loadThread(activity.pageJumpHandler, true);
				} else {
					activity.loadThread(activity.pageJumpHandler, false);
				}
				activity.listView.selectItem(0, true);
				activity.progressBar.setVisibility(View.VISIBLE);
			}
		}
		
	}

	@Override
	public void onJumpPage() {
		if(hasPageInfo()) {
			// An empty total page string counts as a single-page thread, so no jump dialog opens.
			if ("".equals(pageInfo.getTotalPage())) {
				activity.showMessage(R.string.current_only_1page);
				activity.listView.onLoadComplete();
			} else {
				activity.showPageJumpDialog();
			}
		}
	}

	public boolean hasPageInfo(){
		// With nothing loaded yet, any gesture starts a fresh load in ascending order instead of
		// paging.
		if(activity.postDetail == null) {
            activity.loadThread(activity.pageJumpHandler, true);
            activity.listView.onLoadComplete();
			return false;
		} else {
			pageInfo = activity.postDetail.getPageinfo();
			if (pageInfo == null) {
				activity.showMessage(R.string.page_error);
				activity.listView.onLoadComplete();
				return false;
			}
			return true;
		}
		
	}
}
