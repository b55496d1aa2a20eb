/*
 * Runs a keyword search over threads and pages through the results. search() trims and stores the
 * keywords, resets page to "1" and asks ThreadSearcher for that page with searchHandler, while
 * onLoadMore asks for the next page with loadMoreHandler. Replies come back through those
 * handlers, and the screen changes only through showResults, showNoResults, appendResults and the
 * two error methods. page and searchData are shared state between them: each reply's nowPage is
 * stored in page, and onLoadMore compares it with the stored totalPage before asking for more.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torvivex.client.activity.SearchActivity;
import com.torvivex.client.activity.ThreadDetailActivity;
import com.torvivex.client.activity5629.R;
import com.torvivex.client.bean.MyThreadDataBean;
import com.torvivex.client.bean.PostsBean;
import com.torvivex.client.view.MyInfoListView;

import java.util.ArrayList;

/**
 * The thread search screen of SearchActivity: a keyword box, and the matching threads
 * (searchThreadPath) page by page, with load-more. A row opens the thread.
 */
public class SearchView extends BasePage implements AdapterView.OnItemClickListener,
		MyInfoListView.OnLoadMoreListener, TextView.OnEditorActionListener {
	EditText keywordsInput;
	MyInfoListView listView;
	PostsAdapter adapter;
	ProgressBar loadingBar;
	TextView clickToRefresh;
	TextView clickToRefreshText;
	MyThreadDataBean searchData;
	/** 当前搜索的关键词 */
	String keywords = "";
	/** 已加载的页 */
	String page = "1";
	/**
	 * Both handlers report to this view; the flag is false for a first-page search and true for a
	 * load-more request.
	 */
	Handler searchHandler = new SearchResultHandler(this, false);
	Handler loadMoreHandler = new SearchResultHandler(this, true);

	public SearchView(SearchActivity activity) {
		super.init(activity);
		activity.setContentView(R.layout.search_view);
		titleBar = activity.findViewById(R.id.title_bar);
		leftButton = (ImageView) activity.findViewById(R.id.btn_left);
		leftButton.setOnClickListener(this);
		titleText = (TextView) activity.findViewById(R.id.title_text);
		titleText.setOnClickListener(this);
		keywordsInput = (EditText) activity.findViewById(R.id.title_edit);
		keywordsInput.setOnEditorActionListener(this);
		loadingBar = (ProgressBar) activity.findViewById(R.id.load_pb);
		clickToRefresh = (TextView) activity.findViewById(R.id.click_to_refresh);
		clickToRefresh.setOnClickListener(this);
		clickToRefreshText = (TextView) activity.findViewById(R.id.click_to_refresh_text);
		listView = (MyInfoListView) activity.findViewById(R.id.myinfo_list);
		listView.setLoadMoreListener(this);
		listView.setOnItemClickListener(this);
	}

	/**
	 * Searches the first page for the keywords; an empty text only asks for one.
	 */
	public void search(String keywords) {
		// Null, empty or whitespace-only text never reaches the server; for example "  " trims to
		// "" and only shows the toast, leaving the old keywords and page untouched.
		if (keywords == null || "".equals(keywords.trim())) {
			showToast(R.string.please_input_right_searching_condition);
			return;
		}
		this.keywords = keywords.trim();
		this.page = "1";
		// The trimmed text is written back only when it differs, so " abc " in the box becomes
		// "abc" and an unchanged box is not reset.
		if (!this.keywords.equals(keywordsInput.getText().toString())) {
			keywordsInput.setText(this.keywords);
		}
		hideKeyboard();
		// Leftover error views from an earlier failed search are hidden before the new request
		// goes out.
		hideErrorViews();
		new ThreadSearcher(context).searchThreads(searchHandler, this.keywords, this.page);
	}

	/**
	 * Hides the progress bar and shows the click-to-refresh views with a string resource;
	 * showErrorText does the same with plain text and shows null as empty.
	 */
	void showError(int resId) {
		loadingBar.setVisibility(View.GONE);
		clickToRefresh.setVisibility(View.VISIBLE);
		clickToRefreshText.setVisibility(View.VISIBLE);
		clickToRefreshText.setText(resId);
	}

	void showErrorText(String text) {
		loadingBar.setVisibility(View.GONE);
		clickToRefresh.setVisibility(View.VISIBLE);
		clickToRefreshText.setVisibility(View.VISIBLE);
		clickToRefreshText.setText(text == null ? "" : text);
	}

	private void hideErrorViews() {
		clickToRefresh.setVisibility(View.GONE);
		clickToRefreshText.setVisibility(View.GONE);
	}

	/**
	 * The first page of a search replaces the list.
	 */
	void showResults(MyThreadDataBean data) {
		searchData = data;
		// page takes the nowPage the server reports, not the page that was asked for, so
		// onLoadMore continues from the server's count.
		page = data.getPageInfo().getNowPage();
		loadingBar.setVisibility(View.GONE);
		listView.setVisibility(View.VISIBLE);
		// A new adapter over this page's rows replaces any earlier one, so rows from a previous
		// search are dropped, and the load-more footer is set back to idle.
		adapter = new PostsAdapter(context, data.getData());
		listView.bindAdapter(adapter);
		listView.setLoadMoreIdle();
	}

	/**
	 * An empty first page: no thread matched, and the old rows go.
	 */
	void showNoResults() {
		// With searchData and adapter null, onLoadMore stops at once and onItemClick ignores taps
		// until the next results arrive.
		searchData = null;
		adapter = null;
		listView.setVisibility(View.GONE);
		showError(R.string.search_no_data);
	}

	/**
	 * Needs searchData and adapter from an earlier showResults. The new rows are added to
	 * searchData's own list, which then goes to the adapter, and the page info is replaced so that
	 * totalPage stays current.
	 */
	void appendResults(MyThreadDataBean data) {
		page = data.getPageInfo().getNowPage();
		searchData.setPageInfo(data.getPageInfo());
		searchData.getData().addAll(data.getData());
		adapter.setPostsList(searchData.getData());
	}

	@Override
	public void onLoadMore() {
		if (searchData == null || searchData.getPageInfo() == null) {
			listView.showLoadOver();
			return;
		}
		// Stops when nothing is loaded or the page numbers are not integers. Otherwise it asks for
		// nowPage + 1 with the current keywords: page "2" of totalPage "5" asks for "3", while
		// page "5" of "5" shows load over.
		int nowPage;
		int totalPage;
		try {
			nowPage = Integer.parseInt(page);
			totalPage = Integer.parseInt(searchData.getPageInfo().getTotalPage());
		} catch (NumberFormatException e) {
			listView.showLoadOver();
			return;
		}
		if (nowPage >= totalPage) {
			listView.showLoadOver();
			return;
		}
		new ThreadSearcher(context).searchThreads(loadMoreHandler, keywords, String.valueOf(nowPage + 1));
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Accepts the keyboard's search action or a hardware Enter key-down, which arrives with a
		// non-null event. Returning true consumes it, and all other actions pass through.
		if (actionId == EditorInfo.IME_ACTION_SEARCH
				|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
			search(keywordsInput.getText().toString());
			return true;
		}
		return false;
	}

	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
		// The keyboard is hidden only when the system returns an input method manager.
		if (imm != null) {
			imm.hideSoftInputFromWindow(keywordsInput.getWindowToken(), 0);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			// Same result as the back key of SearchActivity: the caller closes its search bar.
			activity.setResult(Activity.RESULT_OK);
			activity.finish();
			transitionBack();
			break;
		case R.id.title_text:
			search(keywordsInput.getText().toString());
			break;
		case R.id.click_to_refresh:
			// A retry runs the stored keywords again through search(), so it starts over from page
			// 1.
			search(keywords);
			break;
		default:
			break;
		}
	}

	/**
	 * Position 0 is the list's pull header, so row i of the adapter is at position i + 1.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 0 and any position above getCount() lie outside the adapter's rows. With 10
		// rows, only positions 1 to 10 open a thread.
		if (adapter == null || position < 1 || position > adapter.getCount()) {
			return;
		}
		// The ids and titles of every loaded row go along in list order, together with the chosen
		// row's index, position - 1.
		ArrayList<String> tids = new ArrayList<String>();
		ArrayList<String> titles = new ArrayList<String>();
		for (PostsBean post : adapter.getPostsList()) {
			tids.add(post.getTid());
			titles.add(post.getSubject());
		}
		Intent intent = new Intent(context, ThreadDetailActivity.class);
		intent.putStringArrayListExtra("tids", tids);
		intent.putStringArrayListExtra("titleNameList", titles);
		intent.putExtra("position", position - 1);
		intent.putExtra("plateName", context.getResources().getString(R.string.search));
		context.startActivity(intent);
		playEnterAnimation();
	}
}
