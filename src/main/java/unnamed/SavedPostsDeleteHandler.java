/*
 * Handles the replies to the request sent by SavedPostsPage.deleteFavorite. Every final code
 * clears owner.deleting, but only 4100 also drops that favourite from the list. Codes 4100 and
 * 4103 show the text carried in msg.obj.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.torvivex.client.activity5629.R;

/**
 * Results of removing a favourite (DeleteFavTask codes).
 */
class SavedPostsDeleteHandler extends Handler {
	final SavedPostsPage owner;

	SavedPostsDeleteHandler(SavedPostsPage owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// Code 1 only shows a toast and leaves deleting set, because no final result has
			// arrived yet.
			owner.showToast(R.string.del_saving);
			break;
		case 4100:
			owner.showToast((String) msg.obj);
			owner.removeFavorite(owner.deleting);
			owner.deleting = null;
			break;
		case 4103:
			owner.showToast((String) msg.obj);
			owner.deleting = null;
			break;
		case 16:
			owner.showToast(R.string.login_tip);
			owner.deleting = null;
			break;
		case 2:
		case 4101:
		case 4102:
			owner.showToast(R.string.collect_error);
			owner.deleting = null;
			break;
		default:
			break;
		}
	}
}
