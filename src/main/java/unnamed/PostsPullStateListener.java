/*
 * Reports the list's scroll direction to the page's postsHandler as an empty message: direction 1
 * sends 4098, and any other value sends 4097.
 */
package unnamed;

import com.torvivex.client.view.PullToRefreshPostsListView;

/**
 * 用以检测上拉和下拉状态
 * 
 */
class PostsPullStateListener implements PullToRefreshPostsListView.OnScrollDirectionListener
{
	
	final PostsListFragment owner;
	
	PostsPullStateListener (PostsListFragment postsListFragment)
	{
		super();
		owner = postsListFragment;
	}
	
	@Override
	public void onDirectionChanged(int direction)
	{
		if (direction == 1) {
			owner.postsHandler.sendEmptyMessage(4098);
		} else {
			owner.postsHandler.sendEmptyMessage(4097);
		}
	}
}
