/*
 * Handles replies to pull-to-refresh loads, which PostsRefreshListener sends here instead of to
 * postsHandler. It uses the same message codes as PostsHandler, but on every handled code it ends
 * the list's refresh state and leaves the loading overlay alone. On success it replaces only
 * postsData, page and the rows; threadTypes, subForums and dataPending keep their values.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.torvivex.client.activity5629.R;
import com.torvivex.client.bean.PostsDataBean;

final class RefreshHandler extends Handler
{
	
	final PostsListFragment owner;
	
	RefreshHandler (PostsListFragment postsListFragment)
    {
        super();
        owner = postsListFragment;
    }
	@Override
	public void handleMessage(Message msg)
	{
		super.handleMessage(msg);
		switch (msg.what) {
		case 4:// 解析完成
			owner.postsData = (PostsDataBean) msg.obj;
			// A refresh always loads page 1, so page is set here and not read from the page info.
			owner.page = "1";// 这只程序中是整数
			//如果没有adatper则设置一次
			if (owner.adapter == null) {
				owner.adapter = new BoardPostsAdapter(owner.ctx, owner.postsData.getForumlist());
				owner.listView.setAdapterWithRefreshTime(owner.adapter);
			}else{
				owner.adapter.setData(owner.postsData.getForumlist());
			}
			
			owner.listView.onRefreshComplete();
			break;
		case 2:// 无网络
			owner.listView.onRefreshComplete();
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
		case 5:
			owner.listView.onRefreshComplete();
			// Unlike the other error codes here, code 5 leaves loadState unchanged, so a tap on
			// the hint acts on whatever state was last set.
			if (owner.postsData == null) {
				owner.refreshHint.setVisibility(View.VISIBLE);
				owner.refreshHint.setText(R.string.no_data_and_click);
				owner.refreshText.setVisibility(View.VISIBLE);
				owner.refreshText.setText(R.string.load_error_tv);
			} else {
				owner.showToast(R.string.no_net_and_check);
			}
			break;
		case 7:
			owner.listView.onRefreshComplete();
			if (owner.postsData == null) {
				owner.refreshHint.setVisibility(View.VISIBLE);
				owner.refreshHint.setText(R.string.back_to_the_previous_level);
				owner.refreshText.setVisibility(View.VISIBLE);
				// For code 7, obj is the message text to show.
				owner.refreshText.setText((String) msg.obj);
				owner.loadState = 1;// 返回上级目录
			} else {
				owner.showToast((String) msg.obj);
			}
			break;
		case 6:
			owner.listView.onRefreshComplete();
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
		case 16:
			owner.listView.onRefreshComplete();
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
