/*
 * Takes load-more results for PostsListFragment and writes straight into its page, postsData,
 * adapter and listView fields. Code 4 carries a PostsDataBean, codes 2 and 5 put the list footer
 * into its error state, and other codes do nothing.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.torvivex.client.bean.PostsDataBean;

/**
 * Handles the next page: it appends to the loaded list, or starts a list when none exists yet.
 */
final class PostsLoadMoreHandler extends Handler
{
	
	final PostsListFragment owner;
	
	PostsLoadMoreHandler(PostsListFragment postsListFragment)
	{
		// Without a Looper argument the handler is bound to the Looper of the thread that creates
		// it.
		super();
		owner =  postsListFragment;
	}
	
	@Override
	public void handleMessage(Message msg)
	{
		super.handleMessage(msg);
		switch (msg.what) {
		case 4:// 解析完成
			PostsDataBean pb = (PostsDataBean) msg.obj;
			// page follows the server's nowPage, not a local counter.
			owner.page = pb.getPageinfo().getNowPage();
			if (owner.postsData != null) {
				// Appends in place, so rootPostsData grows as well when it is the same object.
				owner.postsData.getForumlist().addAll(pb.getForumlist());
				owner.postsData.setPageinfo(pb.getPageinfo());
				owner.adapter.setData(owner.postsData.getForumlist());
			} else {
				owner.postsData = pb;
				// When no list exists yet, the adapter is built here and installed with
				// setAdapterWithRefreshTime.
				owner.adapter = new BoardPostsAdapter(owner.ctx, owner.postsData.getForumlist());
				owner.listView.setAdapterWithRefreshTime(owner.adapter);
			}

			owner.listView.onLoadMoreComplete();
			break;
		case 2:// 无网络
		// Both network failures show the footer retry state.
		case 5:
			owner.listView.onLoadError();
			break;
		default:
			break;
		}
	}
}
