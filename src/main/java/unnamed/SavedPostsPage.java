/*
 * Owns the favourites tab's views and state, and runs three kinds of load through
 * SavedPostsHandler instances that call back into its package-private methods. page is the shared
 * cursor: load and onRefresh reset it to "1", onLoadMore raises it by one before requesting, and
 * each successful reply overwrites it with the server's nowPage. favData keeps the rows shown, and
 * appends and removals edit its list in place before handing it to the adapter. Deleting runs from
 * the dialog to deleteFavorite to SavedPostsDeleteHandler, with deleting remembering the row until
 * the reply arrives.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvivex.client.activity.ThreadDetailActivity;
import com.torvivex.client.activity5629.R;
import com.torvivex.client.bean.FavDataBean;
import com.torvivex.client.bean.FavsBean;
import com.torvivex.client.view.MyInfoListView;

import java.util.ArrayList;
import java.util.List;

/**
 * The "my favourites" tab of the personal centre: the favourite threads of the account (the
 * myFavThreadPath list; myFavForumPath lists the favourite boards), page by page, with
 * pull-to-refresh and load-more like MyThreadsPage. A row opens its thread; a long press offers
 * to remove the favourite (deleFavPath).
 */
public class SavedPostsPage extends BasePage implements AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener, MyInfoListView.OnPullRefreshListener,
		MyInfoListView.OnLoadMoreListener {
	MyInfoListView listView;
	FavsListAdapter adapter;
	ProgressBar loadingBar;
	private TextView clickToRefresh;
	private TextView clickToRefreshText;
	FavDataBean favData;
	/**
	 * The server page last loaded; load-more raises it and refresh sets it back to "1".
	 */
	String page = "1";
	/**
	 * There is one handler per mode, so each reply already knows whether to replace, append, or
	 * report in the page.
	 */
	Handler loadHandler = new SavedPostsHandler(this, SavedPostsHandler.LOAD);
	Handler refreshHandler = new SavedPostsHandler(this, SavedPostsHandler.REFRESH);
	Handler loadMoreHandler = new SavedPostsHandler(this, SavedPostsHandler.LOAD_MORE);
	/**
	 * The favourite being removed, until the delete request reports back.
	 */
	FavsBean deleting;
	Handler deleteHandler = new SavedPostsDeleteHandler(this);

	/**
	 * init must run before any load, because the handlers and listeners use the views set here.
	 */
	public void init(Context context, RelativeLayout layout) {
		super.init(context);
		this.loadingBar = (ProgressBar) layout.findViewById(R.id.load_pb);
		this.clickToRefresh = (TextView) layout.findViewById(R.id.click_to_refresh);
		this.clickToRefreshText = (TextView) layout.findViewById(R.id.click_to_refresh_text);
		// The page itself is the click listener, and onClick below reacts to the retry view.
		this.clickToRefresh.setOnClickListener(this);
		hideErrorViews();
		this.listView = (MyInfoListView) layout.findViewById(R.id.myinfo_list);
		this.listView.setRefreshListener(this);
		this.listView.setLoadMoreListener(this);
		this.listView.setOnItemClickListener(this);
		this.listView.setOnItemLongClickListener(this);
	}

	/**
	 * First load, and the retry after an error.
	 */
	public void load() {
		this.page = "1";
		requestPage(this.loadHandler);
	}

	private void requestPage(Handler handler) {
		new FavoriteLoader(this.context).loadFavorites(handler, this.page, DeviceInfo.getConfigUrl("myFavThreadPath"));
	}

	void showError(int resId) {
		this.loadingBar.setVisibility(View.GONE);
		this.clickToRefresh.setVisibility(View.VISIBLE);
		this.clickToRefreshText.setVisibility(View.VISIBLE);
		this.clickToRefreshText.setText(resId);
	}

	void showErrorText(String text) {
		this.loadingBar.setVisibility(View.GONE);
		this.clickToRefresh.setVisibility(View.VISIBLE);
		this.clickToRefreshText.setVisibility(View.VISIBLE);
		// A null text becomes empty so setText always gets a string.
		this.clickToRefreshText.setText(text == null ? "" : text);
	}

	private void hideErrorViews() {
		this.clickToRefresh.setVisibility(View.GONE);
		this.clickToRefreshText.setVisibility(View.GONE);
	}

	/**
	 * Shows a loaded first page, replacing whatever the list showed.
	 */
	void showFavorites(FavDataBean data) {
		this.favData = data;
		// page takes the server's nowPage, so later load-more requests count from it.
		this.page = data.getPageInfo().getNowPage();
		this.loadingBar.setVisibility(View.GONE);
		hideErrorViews();
		this.adapter = new FavsListAdapter(this.context, data.getData());
		this.listView.bindAdapter(this.adapter);
	}

	/**
	 * Adds a further page under the rows already shown.
	 */
	void appendFavorites(FavDataBean data) {
		this.page = data.getPageInfo().getNowPage();
		// Requires that showFavorites ran first, because favData and adapter must already exist.
		this.favData.setPageInfo(data.getPageInfo());
		// The new rows go onto favData's list, and then the whole list is handed to the adapter
		// again.
		this.favData.getData().addAll(data.getData());
		this.adapter.setFavsList(this.favData.getData());
	}

	/**
	 * Drops the removed favourite from the list.
	 */
	void removeFavorite(FavsBean fav) {
		// remove matches by FavsBean.equals. When nothing matches, the list and the view stay as
		// they are.
		if (this.favData != null && this.favData.getData().remove(fav)) {
			this.adapter.setFavsList(this.favData.getData());
			// Removing the last row shows the empty-list message in the page.
			if (this.favData.getData().isEmpty()) {
				showError(R.string.saved_posts_nothing);
			}
		}
	}

	@Override
	public void onRefresh() {
		this.page = "1";
		requestPage(this.refreshHandler);
	}

	@Override
	public void onLoadMore() {
		// Pages go up to the total page count the server sent with the last page.
		if (this.favData == null || this.favData.getPageInfo() == null) {
			this.listView.showLoadOver();
			return;
		}
		int nowPage;
		int totalPage;
		// A page value that does not parse stops load-more instead of throwing.
		try {
			nowPage = Integer.parseInt(this.page);
			totalPage = Integer.parseInt(this.favData.getPageInfo().getTotalPage());
		} catch (NumberFormatException e) {
			this.listView.showLoadOver();
			return;
		}
		// Example: page "2" with totalPage "3" requests page 3, while page "3" shows the load-over
		// footer.
		if (nowPage >= totalPage) {
			this.listView.showLoadOver();
			return;
		}
		// page is raised before the request is sent, and the reply's nowPage then overwrites it.
		this.page = String.valueOf(nowPage + 1);
		requestPage(this.loadMoreHandler);
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		if (view.getId() == R.id.click_to_refresh) {
			hideErrorViews();
			this.loadingBar.setVisibility(View.VISIBLE);
			load();
		}
	}

	/**
	 * Position 0 is the list's pull header, so row i of the adapter is at position i + 1.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Example: with 5 rows, positions 1 to 5 are rows, and 0 or anything above 5 is ignored.
		if (this.adapter == null || position < 1 || position > this.adapter.getCount()) {
			return;
		}
		// The whole list of tids and titles goes along with the tapped index, position - 1.
		ArrayList<String> tids = new ArrayList<String>();
		ArrayList<String> titles = new ArrayList<String>();
		for (FavsBean fav : this.adapter.getFavsList()) {
			tids.add(fav.getTid());
			titles.add(fav.getSubject());
		}
		Intent intent = new Intent(this.context, ThreadDetailActivity.class);
		intent.putStringArrayListExtra("tids", tids);
		intent.putStringArrayListExtra("titleNameList", titles);
		intent.putExtra("position", position - 1);
		intent.putExtra("plateName", this.context.getResources().getString(R.string.saved_posts_title));
		this.context.startActivity(intent);
		playEnterAnimation();
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		if (this.adapter == null || position < 1 || position > this.adapter.getCount()) {
			return false;
		}
		// The bean is captured now, so OK deletes this row even if the list changes while the
		// dialog is open.
		FavsBean fav = this.adapter.getFav(position - 1);
		new AlertDialog.Builder(this.context)
				.setTitle(R.string.saved_posts_remove)
				.setMessage(this.context.getResources().getString(R.string.saved_posts_delete_confirm, fav.getSubject()))
				.setPositiveButton(R.string.confirm, new SavedPostDeleteListener(this, fav))
				.setNegativeButton(android.R.string.cancel, null)
				.show();
		// Returning true consumes the long press, so no item click follows it.
		return true;
	}

	/**
	 * Sends the delete request for one favourite, by its favid.
	 */
	void deleteFavorite(FavsBean fav) {
		// deleting is set before the request so that SavedPostsDeleteHandler can remove this row
		// when 4100 arrives.
		this.deleting = fav;
		List<String> ids = new ArrayList<String>();
		ids.add(fav.getFavid());
		// FavoriteManager is a shared instance, so its context is set again before each use.
		FavoriteManager manager = FavoriteManager.getInstance();
		manager.setContext(this.context);
		manager.deleteFavorites(this.deleteHandler, ids);
	}
}
