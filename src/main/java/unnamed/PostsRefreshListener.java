/*
 * Runs a pull-to-refresh by resetting page to "1" and reloading the current board with its type
 * filter; the reply goes to refreshHandler. loader must already be set by loadPosts.
 */
package unnamed;

import com.torvivex.client.view.PullToRefreshPostsListView;

class PostsRefreshListener implements PullToRefreshPostsListView.OnRefreshListener
{
	final PostsListFragment owner;
	
	PostsRefreshListener(PostsListFragment postsListFragment)
	{
		owner = postsListFragment;
	}
	@Override
	public void onRefresh() {
		owner.page = "1";
		owner.loader.init(owner.ctx, owner.fid);
		// 刷新数据的handler为refreshHandler
		owner.loader.loadThreads(owner.refreshHandler, owner.page, owner.typeId);
	}
}
