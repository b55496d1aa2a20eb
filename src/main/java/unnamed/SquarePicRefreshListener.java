/*
 * Starts a pull-to-refresh by requesting page 1 for the checked tab's type id, with isRefresh true
 * and results going to refreshHandler.
 */
package unnamed;

import com.torvivex.client.view.PullToRefreshPostsListView;

class SquarePicRefreshListener implements PullToRefreshPostsListView.OnRefreshListener {
	final SquarePicListPage page;
	
	SquarePicRefreshListener(SquarePicListPage page) {
		this.page = page;
	}
	
	@Override
	public void onRefresh() {
		String typeId = page.typeIdFirst;
		if (page.secondRadio.isChecked()) {
			typeId = page.typeIdSecond;
		}
		page.loadPage(typeId, 1, page.refreshHandler, true);
	}
	
}
