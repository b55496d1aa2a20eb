/*
 * Drives a plate's deals list page: it loads the plate's plaza items, lets the user search them,
 * switches to a nearby mode ordered by distance from the current location, and opens a detail
 * screen for a tapped item. Loads, searches and location lookups report back through
 * messageHandler, which updates the fields and views here. showLoading, showList and showError
 * switch the status bar, list and refresh prompt, and keep the loading flag in step. initView must
 * run before any other call, since it looks up every view.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocationListener;
import com.torvivex.client.activity.DealsContentActivity;
import com.torvivex.client.activity.PostsListActivity;
import com.torvivex.client.activity.ThreadDetailActivity;
import com.torvivex.client.activity5629.R;
import com.torvivex.client.bean.CacheBean;
import com.torvivex.client.bean.PlazaItemBean;

import java.util.ArrayList;
import java.util.List;

public class DealsListView extends BaseExtendedPage implements AdapterView.OnItemClickListener {
	View rootView = null;
	View titleBar = null;
	TextView titleText = null;
	ImageView backButton = null;
	ImageView searchButton = null;
	ImageView locationButton = null;
	View searchBar = null;
	EditText searchInput = null;
	ImageView searchSubmitButton = null;
	ListView listView = null;
	View loadStatusBar = null;
	private TextView refreshText;
	private TextView refreshStatusText;
	private TextView loadResultText;
	
	PlazaListLoader plazaLoader = null;
	
	String plateId = null;
	String plateName = null;
	
	DealsAdapter adapter = null;

	/**
	 * True from showLoading until showList or showError; while it is true, the location and
	 * search-toggle buttons ignore clicks.
	 */
	boolean loading = true;
	/**
	 * Set by detach; DealsListHandler checks it and drops any later result.
	 */
	boolean detached = false;

	/**
	 * plazaItems holds the plate's loaded list and searchItems the last search result; nearby
	 * mode, nearby item clicks and back navigation use only plazaItems.
	 */
	List<PlazaItemBean> plazaItems = null;
	List<PlazaItemBean> searchItems = null;

	// 是否是附近信息模式
	boolean nearbyMode = false;

	private LocationHelper locator = null;
	
	/**
	 * The nearest-first ordering from the last location fix, or null outside nearby mode; each
	 * entry's page is an index into plazaItems.
	 */
	List<DealsPageInfo> sortedItems = null;

	public DealsListView(Activity c) {
		super.init(c);
		plazaLoader = new PlazaListLoader(c);
	}

	Handler messageHandler = new DealsListHandler(this);

	TextWatcher searchTextWatcher = new SearchTextWatcher(this);

	/**
	 * Leaves the loading state and shows msg with the tap-to-refresh prompt; the list's visibility
	 * is left as it is.
	 */
	void showError(String msg) {
		searchButton.setEnabled(true);

		loading = false;
		loadStatusBar.setVisibility(View.GONE);
		refreshStatusText.setVisibility(View.VISIBLE);
		refreshStatusText.setText(msg);

		refreshText.setVisibility(View.VISIBLE);
	}

	/**
	 * Enters the loading state: hides the list and refresh prompt and shows msg in the status bar.
	 */
	private void showLoading(String msg) {
		disableSearchButton();

		loading = true;
		loadStatusBar.setVisibility(View.VISIBLE);
		loadResultText.setText(msg);

		listView.setVisibility(View.GONE);
		refreshText.setVisibility(View.GONE);
		refreshStatusText.setVisibility(View.GONE);
	}

	private void disableSearchButton() {
		searchButton.setEnabled(false);
	}

	final void showList() {
		searchButton.setEnabled(true);

		loading = false;
		listView.setVisibility(View.VISIBLE);
		loadStatusBar.setVisibility(View.GONE);
	}

	/**
	 * The title buttons stay hidden until back is pressed in nearby mode; the fix arrives at
	 * locationListener, which posts message 769.
	 */
	private void startLocation() {
		showLoading("正在查看附近的信息...");
		locationButton.setVisibility(View.INVISIBLE);
		searchButton.setVisibility(View.INVISIBLE);
		searchBar.setVisibility(View.GONE);

		locator = new LocationHelper(context, locationListener);
		locator.start();
	}

	/**
	 * 显示或隐藏搜索栏
	 */
	private void toggleSearchBar() {
		if (searchBar.getVisibility() == View.VISIBLE) {
			searchBar.setVisibility(View.GONE);
		} else {
			searchBar.setVisibility(View.VISIBLE);
			// Moves the cursor to the end of any existing text before focusing the field.
			int length = 0;
			if (searchInput.getText().toString() != null) {
				length = searchInput.getText().toString().length();
			}
			searchInput.setSelection(length);
			searchInput.requestFocus();
		}
	}

	public void initView(View v, String plateName, String plateId) {
		this.rootView = v;
		this.plateId = plateId;
		this.plateName = plateName;

		titleBar = rootView.findViewById(R.id.deals_list_title_bar);

		titleText = (TextView) rootView.findViewById(R.id.deals_list_title_text);
		titleText.setText(plateName);

		backButton = (ImageView) rootView.findViewById(R.id.deals_list_title_back);
		backButton.setOnClickListener(this);

		searchButton = (ImageView) rootView.findViewById(R.id.deals_list_title_search);
		searchButton.setOnClickListener(this);

		locationButton = (ImageView) rootView.findViewById(R.id.deals_list_title_location);
		locationButton.setOnClickListener(this);

		refreshText = (TextView) rootView.findViewById(R.id.click_to_refresh);
		refreshStatusText = (TextView) rootView.findViewById(R.id.click_to_refresh_text);
		refreshText.setOnClickListener(this);

		loadResultText = (TextView) rootView.findViewById(R.id.deals_list_load_data_result);

		searchBar = rootView.findViewById(R.id.deals_list_search_bar_view);
		searchBar.setVisibility(View.GONE);
		searchInput = (EditText) rootView.findViewById(R.id.deals_list_search_bar_input);
		searchInput.addTextChangedListener(searchTextWatcher);

		searchSubmitButton = (ImageView) rootView.findViewById(R.id.deals_list_search_bar_tosearch);
		searchSubmitButton.setOnClickListener(this);

		listView = (ListView) rootView.findViewById(R.id.deals_list_listView);
		listView.setVisibility(View.GONE);
		loadStatusBar = rootView.findViewById(R.id.deals_list_load_data_status_bar);

		// Registers for theme changes; detach removes this listener, so the two calls must be
		// paired.
		themeManager.getManager().addListener(this);

		onShow();

		// The adapter is built only after the load starts, so the result message must not be
		// handled before this method returns.
		loadData();
		adapter = new DealsAdapter(context, listView);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(this);
	}

	@Override
	public void onShow() {
		super.onShow();
	}

	public void loadData() {
		this.loading = true;
		// Results come back to the handler as message 2 on failure or 261 with the list.
		plazaLoader.loadPlazaList(messageHandler, this.plateId);
		showLoading(context.getResources()
				.getString(R.string.load_ing));
		disableSearchButton();
	}

	/**
	 * An item counts as read when the cache holds an entry under the plaza list path plus its id,
	 * the same key that onItemClick saves, so both must build it the same way. The adapter is then
	 * reset with the current ordering.
	 */
	public void markReadItems() {
		List<PlazaItemBean> items = adapter.getItems();
		if (items != null) {
			for (PlazaItemBean plaza : items) {
				CacheBean cb = (CacheBean) ForumCacheTable.findForumByCid(context,
						DeviceInfo.getProductUrl("plazaListPath") + plaza.getId());
				if (cb != null) {
					plaza.setIsRead(true);
				} else {
					plaza.setIsRead(false);
				}
			}
			adapter.setItems(items, sortedItems);
		}
	}

	public void detach() {
		themeManager.getManager().removeListener(this);
		this.detached = true;
	}

	/**
	 * locator exists only after startLocation, so this does nothing before any nearby lookup.
	 */
	public void cancelLocation() {
		if (locator != null) {
			locator.stop();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.deals_list_title_back:
			// In nearby mode, back leaves nearby mode and restores the plate list and title
			// buttons instead of leaving the page.
			if (nearbyMode) {
				nearbyMode = false;
				sortedItems = null;
				titleText.setText(plateName);
				locationButton.setVisibility(View.VISIBLE);
				searchButton.setVisibility(View.VISIBLE);
				if (plazaItems != null && plazaItems.size() > 0) {
					adapter.setItems(plazaItems, null);
					showList();
				} else {
					showError(context.getResources().getString(R.string.no_data));
				}
			} else {
				activity.onBackPressed();
				afterBack();
			}
			break;
		case R.id.deals_list_title_location:
			if (!loading) {
				startLocation();
			}
			break;
		case R.id.deals_list_title_search:
			if (!loading) {
				toggleSearchBar();
			}
			break;
		// The bar closes on submit even when the key is blank; only a key with non-space text
		// starts a search, whose results the handler takes as messages 514 and 517.
		case R.id.deals_list_search_bar_tosearch:
			String key = searchInput.getText().toString();
			toggleSearchBar();
			if (key != null && key.trim().length() > 0) {
				showLoading(context.getResources()
						.getString(R.string.search_ing));
				plazaLoader.searchPlaza(messageHandler, this.plateId, key);
			}
			break;
		case R.id.click_to_refresh:
			refreshText.setVisibility(View.GONE);
			refreshStatusText.setVisibility(View.GONE);
			showLoading(context.getResources()
					.getString(R.string.load_ing));
			loadData();
			break;
		default:
			break;
		}
		super.onClick(v);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// tids and titleNameList collect only items of type "1", in display order, so the detail
		// screen can page through them; myPosition becomes the clicked item's index among them.
		// Example: types 1, 2, 1 and a tap at position 2 give two ids and myPosition 1.
		ArrayList<String> tids = new ArrayList<String>();
		ArrayList<String> titleNameList = new ArrayList<String>();
		int myPosition = position;
		PlazaItemBean plaza = null;
		if (sortedItems != null) {
			// In nearby mode the tap position indexes sortedItems, whose page value points back
			// into plazaItems.
			plaza = plazaItems.get(sortedItems.get(position).getPage());
			int size = sortedItems.size();

			if (plaza != null) {
				int postPosition = 0;
				for (int i = 0; i < size; i++) {
					PlazaItemBean item = plazaItems.get(sortedItems.get(i)
							.getPage());
					if (item.getType().equals("1")) {
						tids.add(item.getId());
						titleNameList.add(item.getTitle());

						if (plaza.getId().equals(item.getId())) {
							// Stays at the raw list position when the clicked item is not of type
							// "1".
							myPosition = postPosition;
						}
						postPosition++;
					}
				}
			}
		} else {
			plaza = adapter.getItems().get(position);
			if (plaza != null) {
				int postPosition = 0;
				for (PlazaItemBean item : adapter.getItems()) {
					if (item.getType().equals("1")) {
						tids.add(item.getId());
						titleNameList.add(item.getTitle());

						if (plaza.getId().equals(item.getId())) {
							myPosition = postPosition;
						}
						postPosition++;
					}
				}
			}
		}

		if (plaza != null) {
			// 点击之后将这个改变颜色的。
			if(!plaza.getIsRead()){
				TextView tv = (TextView) view
						.findViewById(R.id.deals_child_list_item_title);
				tv.setTextColor(context.getResources().getColor(R.color.post_title_click));
			}
			// 保存点击事件
			CacheBean cache = new CacheBean();
			cache.setCid(DeviceInfo.getProductUrl("plazaListPath") + plaza.getId());
			cache.setJsonData("");
			cache.setCacheTime(String.valueOf(System.currentTimeMillis()));
			cache.setType("read_deals");
			ForumCacheTable.saveForum(context, cache);
			
			// Type 1, and any value without its own case, opens the paged deals view; 2 opens the
			// single thread, and 3 opens the posts list of the item's forum.
			int type = Integer.valueOf(plaza.getType());
			Intent intent = new Intent();
			switch (type) {
			case 1:
			default:
				intent.setClass(context, DealsContentActivity.class);
				intent.putStringArrayListExtra("ids", tids);
				intent.putExtra("position", myPosition);
				intent.putStringArrayListExtra("titles", titleNameList);
				break;
			case 2:
				intent = new Intent(context, ThreadDetailActivity.class);
				ArrayList<String> tidList = new ArrayList<String>();
				ArrayList<String> titleIdList = new ArrayList<String>();

				tidList.add(plaza.getTid());
				titleIdList.add(plaza.getTitle());
				intent.putStringArrayListExtra("tids", tidList);
				intent.putStringArrayListExtra("titleNameList",
						titleIdList);
				intent.putExtra("plateName",plateName);
				break;
			case 3:
				intent.setClass(context, PostsListActivity.class);
				intent.putExtra("fid", plaza.getFid());
				intent.putExtra("title", "主推版块");
				break;
			}
			context.startActivity(intent);
			afterStartActivity();
		}
	}

	private BDLocationListener locationListener = new NearbyLocationListener(this);
}
