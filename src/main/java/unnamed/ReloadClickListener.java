/*
 * Each click calls showLoading on the list view the listener was built with, and does nothing
 * else.
 */
package unnamed;

import android.view.View;

import com.torvivex.client.view.TorvivexListView;

/**
 * The reload link in the list header: shows the loading header and starts a load.
 */
public class ReloadClickListener implements View.OnClickListener {
	final TorvivexListView listView;

	public ReloadClickListener(TorvivexListView listView) {
		this.listView = listView;
	}

	@Override
	public void onClick(View v) {
		listView.showLoading();
	}
}
