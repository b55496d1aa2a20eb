/*
 * Turns the thread loader's replies into screen state for PostsListFragment, both for loads
 * started by loadPosts and showPlateForums and for cached data replayed as message 4. Message 4
 * carries the parsed PostsDataBean, and code 7 carries the text to show as its obj. Every error
 * branch follows one rule: with nothing loaded yet it fills the refresh hint and sets loadState
 * for the next tap, otherwise it only shows a toast so the current list stays on screen.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.torvivex.client.activity5629.R;
import com.torvivex.client.bean.PostsDataBean;

final class PostsHandler extends Handler
{
	final PostsListFragment owner;

	PostsHandler(PostsListFragment postsListFragment)
	{
		super();
		owner = postsListFragment;
	}
	
	@Override
	public void handleMessage(Message msg)
	{
		switch (msg.what) {
		case 1:// 开始加载
			owner.showLoading();
			break;
		case 2:// 无网络
			owner.hideLoading();
			// A null postsData means nothing has loaded yet, so the full-page hint is used instead
			// of a toast.
			if (owner.postsData == null) {
				owner.refreshHint.setVisibility(View.VISIBLE);
				owner.refreshHint.setText(R.string.no_data_and_click);
				owner.refreshText.setVisibility(View.VISIBLE);
				owner.refreshText.setText(R.string.load_error_tv);
				owner.loadState = 0;// 点击刷新
			} else {
				owner.showToast(R.string.no_net_and_check);
			}
			break;
		case 6:
			owner.hideLoading();
			if (owner.postsData == null) {
				owner.refreshHint.setVisibility(View.VISIBLE);
				owner.refreshHint.setText(R.string.login);
				owner.refreshText.setVisibility(View.VISIBLE);
				owner.refreshText.setText(R.string.load_error_tv);
				owner.loadState = 2;// 点击登录
			} else {
				owner.showToast(R.string.load_error_tv);
			}
			break;
		case 4:// 解析完成
			owner.hideLoading();

			owner.postsData = (PostsDataBean) msg.obj;
			// page comes from the server's page info, so load-more continues from the page
			// actually returned.
			owner.page = owner.postsData.getPageinfo().getNowPage();
			owner.threadTypes = owner.postsData.getThreadtypes();
			// Clearing dataPending unlocks posting, favoriting and the tab menu in the fragment.
			owner.dataPending = false;

			// 子板块列表
			owner.subForums = owner.postsData.getSubforumlist();
			// 首次加载
			if (owner.firstLoad) {
				// Only the first success is kept as the root data, with the title at that moment
				// as plateName; showPlateForums sets firstLoad again when it has to reload the
				// root.
				owner.rootPostsData = owner.postsData;
				owner.plateName = owner.title;
				owner.firstLoad = false;
			}

			if (owner.postsData.getForumlist().size() > 0) {
				// The adapter is built once and afterwards only given new rows, and the list
				// scrolls back to the top. An empty forum list leaves the old rows and the list
				// visibility unchanged and only shows a toast.
				if (owner.adapter == null) {
					owner.adapter = new BoardPostsAdapter(owner.ctx, owner.postsData.getForumlist());
					owner.listView.setAdapterWithRefreshTime(owner.adapter);
				} else {
					owner.adapter.setData(owner.postsData.getForumlist());
				}
				owner.listView.setSelection(0);
				owner.listView.setVisibility(View.VISIBLE);
			} else {
				owner.showToast(R.string.no_threads_yet);
			}
			break;
		case 5:
			owner.hideLoading();
			if (owner.postsData == null) {
				owner.refreshHint.setVisibility(View.VISIBLE);
				owner.refreshHint.setText(R.string.no_data_and_click);
				owner.refreshText.setVisibility(View.VISIBLE);
				owner.refreshText.setText(R.string.load_error_tv);
				owner.loadState = 0;// 点击刷新
			} else {
				owner.showToast(R.string.no_net_and_check);
			}
			break;
		case 7:
			owner.hideLoading();
			if (owner.postsData == null) {
				owner.refreshHint.setVisibility(View.VISIBLE);
				owner.refreshHint.setText(R.string.back_to_the_previous_level);
				owner.refreshText.setVisibility(View.VISIBLE);
				// For code 7, obj is cast to String and shown as the hint text; loadState 1 makes
				// the next tap on the hint call goBack.
				owner.refreshText.setText((String) msg.obj);
				owner.loadState = 1;// 返回上级目录
			} else {
				owner.showToast((String) msg.obj);
			}
			break;
		case 16:
			owner.hideLoading();
			if (owner.postsData == null) {
				owner.refreshHint.setVisibility(View.VISIBLE);
				owner.refreshHint.setText(R.string.login);
				owner.refreshText.setVisibility(View.VISIBLE);
				owner.refreshText.setText(R.string.login_tip);
				owner.loadState = 2;// 点击登录
			} else {
				owner.showToast(R.string.login_tip);
			}
			break;
		default:
			break;
		}
	}
}
