/*
 * Sends the list's pull gestures to its RssLoader, with the list's category id and mark: a load
 * start reports to loadHandler and a refresh start reports to refreshHandler.
 */
package unnamed;

import com.torvivex.client.view.TorvivexListView;

class RssListPullListener implements TorvivexListView.OnPullListener {
	final RssListView owner;

	RssListPullListener(RssListView view) {
		owner = view;
	}

	@Override
	public void onLoadStart() {
		owner.loader.loadRssList(owner.loadHandler, owner.categoryId, owner.mark);
	}

	@Override
	public void onRefreshStart() {
		owner.loader.loadRssList(owner.refreshHandler, owner.categoryId, owner.mark);
	}
}
