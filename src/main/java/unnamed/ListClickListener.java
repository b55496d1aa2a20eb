/*
 * Forwards a click on any view it is attached to to PullToRefreshPostsListView.triggerLoadMore,
 * for the list view given at construction.
 */
package unnamed;

import android.view.View;

import com.torvivex.client.view.PullToRefreshPostsListView;

public class ListClickListener implements View.OnClickListener{
	final PullToRefreshPostsListView listView;
	
	public ListClickListener(PullToRefreshPostsListView listView){
		this.listView = listView;
	}
	@Override
	public void onClick(View v) {
		PullToRefreshPostsListView.triggerLoadMore(listView);
	}
	
}
