/*
 * Hides the soft keyboard and the more-actions panel as soon as the user starts dragging the
 * thread list; flings, the idle state and onScroll do nothing.
 */
package unnamed;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

class ThreadScrollListener implements OnScrollListener {
	final ThreadDetailPage page;
	
	ThreadScrollListener(ThreadDetailPage page) {
		this.page = page;
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
			InputUtils.hideKeyboard(page.context, page.rootView);
			page.moreActionLayout.setVisibility(View.GONE);
		}
	}

}
