/*
 * Main-thread handler that drives the favourite button of a post list: code 1 flips the icon and
 * shows a saving toast, and the other codes show an error, a server hint or a login prompt.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.torvivex.client.activity5629.R;

/**
 * Handles add or remove favorite replies. Every code, including an unknown one, then reloads
 * favorites to sync the button.
 */
final class BoardCollectHandler extends Handler
{
	
	final PostsListFragment owner;
	
	BoardCollectHandler(PostsListFragment postsListFragment)
	{
		super();
		owner = postsListFragment;
	}
	
	@Override
	public void handleMessage(Message msg) {
		String hint = "";
		switch (msg.what) {
		// This runs before the request finishes, so the icon shows the intended state early.
		case 1:// 收藏当前动作
			// favorited holds the state before the action, so a post that is already favorited
			// shows the removal toast and the plain icon.
			if (owner.favorited) {
				owner.showToast(R.string.del_saving);
				owner.saveButton.setImageResource(R.drawable.bar_ic_collect);
			} else {
				owner.showToast(R.string.saving);
				owner.saveButton.setImageResource(R.drawable.bar_ic_collect_sel);
			}
			break;
		case 2:
			owner.showNetError();
			break;
		case 4:
			// Codes 4, 7, 4100 and 4103 expect msg.obj to be a String; anything else fails the
			// cast.
			hint = (String) msg.obj;
			owner.showToast(hint);
			break;
		case 5:
			owner.showToast(R.string.collect_error);
			break;
		case 6:
			owner.showToast(R.string.collect_error);
			break;
		case 16:// 提示登录
			owner.showToast(R.string.login_tip);
			// Code 16 pairs the tip with starting login under request code 201.
			owner.startLogin(201);
			break;
		case 7:
			hint = (String) msg.obj;
			owner.showToast(hint);
			break;

		case 4100:
			hint = (String) msg.obj;
			owner.showToast(hint);
			break;
		case 4101:
			owner.showToast(R.string.collect_error);
			break;
		case 4102:
			owner.showToast(R.string.collect_error);
			break;
		case 4103:
			hint = (String) msg.obj;
			owner.showToast(hint);
			break;
		default:
			break;
		}
		// 重新加载收藏夹数据
		owner.loadFavorites();
	}
}
