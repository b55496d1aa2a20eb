/*
 * Turns the list's scroll direction changes into title bar messages on firstPageHandler: direction
 * 1 sends 4098, which SquarePicListHandler uses to slide the bar out, and any other value sends
 * 4097, which slides it back in.
 */
package unnamed;

import com.torvivex.client.view.PullToRefreshPostsListView;

class SquarePicHeaderListener implements PullToRefreshPostsListView.OnScrollDirectionListener {
	final SquarePicListPage page;
	
	SquarePicHeaderListener(SquarePicListPage page) {
		this.page = page;
	}
	
	@Override
	public void onDirectionChanged(int direction) {
		if (direction == 1) {
			page.firstPageHandler.sendEmptyMessage(4098);
		} else {
			page.firstPageHandler.sendEmptyMessage(4097);
		}
	}
	
}
