/*
 * Requests the next page when the list asks for more, or tells the list that everything is loaded.
 */
package unnamed;

import com.torvivex.client.view.PullToRefreshPostsListView;

/**
 * 点击加载更多
 * 
 */
class PostsLoadMoreListener implements PullToRefreshPostsListView.OnLoadMoreListener
{
	
	final PostsListFragment owner;
	
	PostsLoadMoreListener (PostsListFragment postsListFragment)
	{
		super();
		owner = postsListFragment;
	}
	
	@Override
	public void onLoadMore()
	{
		// 根据判断当前页是否小于总页数，来判断是否是最后一页
		int totalPage = Integer.parseInt(owner.postsData.getPageinfo().getTotalPage());
		int nowPage = Integer.parseInt(owner.page);
		if (nowPage < totalPage) {
			owner.loader.init(owner.ctx, owner.fid);
			owner.loader.loadThreads(owner.loadMoreHandler, (nowPage + 1) + "", owner.typeId);
		} else {
			// 已是最后一页
			owner.listView.onLoadAllComplete();
		}
	}
}
