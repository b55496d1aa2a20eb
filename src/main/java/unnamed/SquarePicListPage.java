/*
 * Shows a two-tab image grid with pull-to-refresh and load-more. initView inflates the layout,
 * wires the listeners and checks the tab chosen by viewType. The change listener is attached only
 * after that check, so the first check does not reach onCheckedChanged. Every load goes through
 * loadPage, which increments requestSeq and asks SquarePicRepository for one page, passing one of
 * three handlers for first page, refresh or load-more. Those handlers and the listeners read and
 * write this page's package-private fields directly.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.torvivex.client.activity5629.R;
import com.torvivex.client.bean.SquarePicListBean;
import com.torvivex.client.view.PullToRefreshPostsListView;

import java.util.ArrayList;

/**
 * 图片列表, 第一个tab与第二个tab相同的页面
 */
public class SquarePicListPage extends BaseExtendedPage implements RadioGroup.OnCheckedChangeListener {
	PullToRefreshPostsListView listView;
	private RadioButton firstRadio;
	RadioButton secondRadio;
	private RadioGroup typeGroup;
	ImageGridAdapter adapter = null;
	SquarePicListBean pageBean = null;
	String typeIdSecond = null;
	String typeIdFirst = null;
	/**
	 * 0 for the first tab and 1 for the second; it is passed to the adapter with each item list.
	 */
	int checkedType = 0;
	/**
	 * Static, so the count is shared by every instance; each loadPage call increments it and
	 * passes the new value to the repository.
	 */
	public static int requestSeq = 0;

	Handler firstPageHandler = new SquarePicListHandler(this);
	Handler refreshHandler = new SquarePicRefreshHandler(this);
	Handler loadMoreHandler = new SquarePicLoadMoreHandler(this);

	// 下拉刷新listener
	private PullToRefreshPostsListView.OnRefreshListener refreshListener = new SquarePicRefreshListener(this);

	// 滚动到最后加载更多的实现
	private PullToRefreshPostsListView.OnLoadMoreListener loadMoreListener = new SquarePicLoadMoreListener(this);

	private PullToRefreshPostsListView.OnScrollDirectionListener headerListener = new SquarePicHeaderListener(this);

	/**
	 * Drops the old bean and empties the adapter, using the new tab's type, before the new first
	 * page arrives; the adapter object is kept for the handlers to reuse.
	 */
	private void resetList(int type) {
		pageBean = null;
		listView.hideFooter();
		if (adapter != null) {
			adapter.setItems(new ArrayList<>(), type);
		}
		System.gc();
	}

	/**
	 * Parses nowPage and totalPage as integers: "2" of "5" calls onLoadMoreComplete so another
	 * page can be requested, and "5" of "5" calls onLoadAllComplete. A null bean or an unparsable
	 * value throws, and the catch also ends paging.
	 */
	final void updatePagingState() {
		try {
			if (Integer.valueOf(pageBean.getNowPage()) < Integer.valueOf(pageBean
					.getTotalPage())) {
				listView.onLoadMoreComplete();
			} else {
				listView.onLoadAllComplete();
			}
		} catch (Exception e) {
			listView.onLoadAllComplete();
			e.printStackTrace();
		}
	}

	public void initView(Context context, String typeIdSecond, String typeIdFirst, int viewType) {
		super.init(context);
		this.typeIdSecond = typeIdSecond;
		this.typeIdFirst = typeIdFirst;
		activity.setContentView(R.layout.square_img_list);
		listView = (PullToRefreshPostsListView) activity.findViewById(R.id.list_2_grid);

		listView.setRefreshListener(refreshListener);
		listView.setLoadMoreListener(loadMoreListener);
		listView.hideFooter();

		typeGroup = (RadioGroup) activity.findViewById(R.id.conver_rg);
		firstRadio = (RadioButton) activity.findViewById(R.id.img_1_rb);
		secondRadio = (RadioButton) activity.findViewById(R.id.img_2_rb);

		titleBar = activity.findViewById(R.id.title_bar);
		leftButton = (ImageView) activity.findViewById(R.id.btn_left);
		leftButton.setOnClickListener(this);
		topView = (LinearLayout) activity.findViewById(R.id.top_view);
		loadLayout = (LinearLayout) activity.findViewById(R.id.load_layout);
		loadProgress = (ProgressBar) activity.findViewById(R.id.load_pb);
		loadText = (TextView) activity.findViewById(R.id.load_tv);
		loadLayout.setOnClickListener(this);
		onRefresh();
		// viewType 1 opens on the second tab; any other value opens on the first.
		if (viewType == 1) {
			typeGroup.check(R.id.img_2_rb);
		} else {
			typeGroup.check(R.id.img_1_rb);
		}
		typeGroup.setOnCheckedChangeListener(this);
	}

	/**
	 * Each call starts a new request, and results go to the given handler; the page does not
	 * cancel earlier requests.
	 */
	public void loadPage(String typeId, int nowPage, Handler handler,
			boolean isRefresh) {
		SquarePicListPage.requestSeq++;
		SquarePicRepository repository = SquarePicRepository.getInstance();
		repository.setContext(context);
		repository.loadSquarePicList(handler, typeId, nowPage,
				SquarePicListPage.requestSeq, isRefresh);
	}

	public void loadFirstPage(String typeId) {
		loadPage(typeId, 1, firstPageHandler, false);
	}

	/**
	 * Switching tabs clears the list, then loads page 1 for the type id of the tab now checked.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.img_1_rb:
			resetList(0);
			loadFirstPage(typeIdFirst);
			break;
		case R.id.img_2_rb:
			resetList(1);
			loadFirstPage(typeIdSecond);
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		// The retry reloads page 1 for whichever tab is checked.
		case R.id.load_layout:
			if (secondRadio.isChecked()) {
				loadFirstPage(typeIdSecond);
			} else {
				loadFirstPage(typeIdFirst);
			}
			break;
		default:
			break;
		}
	}

}
