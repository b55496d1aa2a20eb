/*
 * SearchView uses two instances, chosen by loadMore. Results go to showResults or appendResults,
 * and failures go to the page error or a toast through the two fail overloads. Code 7 carries its
 * own text in msg.obj, while the other failures use string resources. Code 1, unknown codes and
 * the load-more empty case return early, and every other handled code in load-more mode sets the
 * list footer back to idle.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.torvivex.client.activity5629.R;
import com.torvivex.client.bean.MyThreadDataBean;

/**
 * Results of ThreadSearchTask for the search screen: a first page (errors shown in the page) or
 * a further page (errors as toasts, the rows stay).
 */
class SearchResultHandler extends Handler {
	final SearchView owner;
	private final boolean loadMore;

	SearchResultHandler(SearchView owner, boolean loadMore) {
		this.owner = owner;
		this.loadMore = loadMore;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// Only a first search shows the page's progress bar.
			if (!loadMore) {
				owner.loadingBar.setVisibility(View.VISIBLE);
			}
			return;
		case 4:
			if (loadMore) {
				owner.appendResults((MyThreadDataBean) msg.obj);
			} else {
				owner.showResults((MyThreadDataBean) msg.obj);
			}
			break;
		case 8:
			// No thread matched (or no more pages).
			if (loadMore) {
				owner.listView.showLoadOver();
				return;
			}
			owner.showNoResults();
			break;
		case 7:
			fail((String) msg.obj);
			break;
		case 5:
			fail(R.string.no_net_and_check);
			break;
		case 2:
		case 6:
			fail(R.string.load_data_error);
			break;
		default:
			return;
		}
		// A first search has no footer state to reset.
		if (loadMore) {
			owner.listView.setLoadMoreIdle();
		}
	}

	private void fail(int resId) {
		if (loadMore) {
			owner.showToast(resId);
		} else {
			owner.showError(resId);
		}
	}

	/**
	 * This overload takes the server text carried in the message, and showErrorText turns a null
	 * text into an empty one.
	 */
	private void fail(String text) {
		if (loadMore) {
			owner.showToast(text);
		} else {
			owner.showErrorText(text);
		}
	}
}
