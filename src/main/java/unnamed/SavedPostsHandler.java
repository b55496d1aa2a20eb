/*
 * SavedPostsPage makes one instance per mode. The mode decides whether data replaces or appends to
 * the list, and whether errors show in the page or as a toast. Handled codes fall through to a
 * final step that ends the refresh or load-more state. Code 1, the load-more empty case and
 * unknown codes return early and skip that step.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.torvivex.client.activity5629.R;
import com.torvivex.client.bean.FavDataBean;

/**
 * Results of the favourites list (FavoriteListTask codes) for one of the three loads of
 * SavedPostsPage. The first load shows errors in the page itself; refresh and load-more keep the
 * rows shown and use toasts.
 */
class SavedPostsHandler extends Handler {
	static final int LOAD = 0;
	static final int REFRESH = 1;
	static final int LOAD_MORE = 2;

	final SavedPostsPage owner;
	private final int mode;

	SavedPostsHandler(SavedPostsPage owner, int mode) {
		this.owner = owner;
		this.mode = mode;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			if (mode == LOAD) {
				// Only the first load shows the page's progress bar.
				owner.loadingBar.setVisibility(View.VISIBLE);
			}
			return;
		case 4: {
			FavDataBean data = (FavDataBean) msg.obj;
			if (mode == LOAD_MORE) {
				owner.appendFavorites(data);
			} else {
				// REFRESH replaces the list as well, because showFavorites builds a new adapter.
				owner.showFavorites(data);
			}
			break;
		}
		case 7:
			// An empty list: nothing saved (first page) or nothing more.
			if (mode == LOAD_MORE) {
				owner.listView.showLoadOver();
				return;
			}
			// A refresh with no adapter yet has no rows to keep, so it shows the page error the
			// way a first load does.
			if (mode == LOAD || owner.adapter == null) {
				owner.showError(R.string.saved_posts_nothing);
			} else {
				owner.showToast(R.string.saved_posts_nothing);
			}
			break;
		case 2:
		case 6:
			fail(R.string.load_data_error);
			break;
		case 5:
			fail(R.string.no_net_and_check);
			break;
		case 8:
			failText((String) msg.obj);
			break;
		case 16:
			fail(R.string.login_tip);
			break;
		default:
			return;
		}
		// Every result ends the pull or load-more state of the list.
		if (mode == REFRESH) {
			owner.listView.onLoadComplete();
		} else if (mode == LOAD_MORE) {
			owner.listView.setLoadMoreIdle();
		}
	}

	/**
	 * The first load shows errors in the page, and the other modes use a toast so the shown rows
	 * stay.
	 */
	private void fail(int resId) {
		if (mode == LOAD) {
			owner.showError(resId);
		} else {
			owner.showToast(resId);
		}
	}

	private void failText(String text) {
		if (mode == LOAD) {
			owner.showErrorText(text);
		} else {
			owner.showToast(text);
		}
	}
}
