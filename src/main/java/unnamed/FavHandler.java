/*
 * Receives favorites-list replies for PostsListFragment. Message 4 stores the list and re-checks
 * whether the current board is in it. Codes 7, 8 and 16 each clear the favorites, mark the board
 * as not favorited and restore the plain save icon.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.torvivex.client.activity5629.R;
import com.torvivex.client.bean.FavDataBean;

final class FavHandler extends Handler
{
	
	final PostsListFragment owner;
	
	FavHandler (PostsListFragment postsListFragment)
	{
		super();
		owner = postsListFragment;
	}
	
	@Override
	public void handleMessage(Message msg)
	{
		switch (msg.what) {
			case 4:// 收藏夹列表数据接收完成
				// 读取收藏
				owner.favData = (FavDataBean) msg.obj;
				// 检查版块是否已经收藏
				owner.checkFavorited();
				break;
			case 7:
				// Clearing favData makes a later checkFavorited do nothing until favorites load
				// again.
				owner.favData = null;
				owner.favorited = false;
				owner.saveButton.setImageResource(R.drawable.bar_ic_collect);
				break;
			case 8:
				owner.favData = null;
				owner.favorited = false;
				owner.saveButton.setImageResource(R.drawable.bar_ic_collect);
				break;
			case 16:
				owner.favData = null;
				owner.favorited = false;
				owner.saveButton.setImageResource(R.drawable.bar_ic_collect);
				break;
			default:
				break;
		}
	}
}
