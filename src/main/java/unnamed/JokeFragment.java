/*
 * Paged joke list screen. init inflates the layout and binds the title bar and loading views, and
 * loadPage asks JokeRepository for one page of the stored category. Pages 0 and 1 go to
 * pageHandler (JokeHandler), which sets nowPage and totalPage and replaces the adapter; later
 * pages go to jokeHandler. JokeScrollListener, attached by JokeHandler, requests nowPage + 1 when
 * the last row comes into view.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torvivex.client.activity5629.R;
import com.torvivex.client.bean.JokeDetailBean;

import java.util.List;

public class JokeFragment extends BasePage {

	// 当前的页码、当前分页总数
	int nowPage = 0;
	int totalPage = 0;

	ListView jokeList;
	List<JokeDetailBean> jokes = null;
	JokeListAdapter jokeAdapter = null;
	ProgressBar progressBar = null;
	/** 上一次滚动结束时的最后一条 */
	private int lastScrollEnd = 0;
	private String category = null;

	public void loadPage(int page) {
		JokeRepository repository = new JokeRepository(context);
		// Pages below 2 are first loads that rebuild the list; higher pages use the other handler.
		if (page < 2) {
			repository.loadJokeList(pageHandler, page, category);
		} else {
			repository.loadJokeList(jokeHandler, page, category);
		}
	}

	/**
	 * Must run before loadPage, since it sets category and the views that the handlers fill.
	 */
	public void init(Context context, String category) {
		super.init(context);
		this.category = category;
		activity.setContentView(R.layout.joke_activity);
		barLayout = activity.findViewById(R.id.title_bar);
		leftButton = (ImageView) activity.findViewById(R.id.btn_left);
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setBackgroundResource(R.drawable.barbut_selector);
		leftButton.setOnClickListener(this);
		titleText = (TextView) activity.findViewById(R.id.title_text);
		titleText.setText(R.string.joking_everyday);
		jokeList = (ListView) activity.findViewById(R.id.joke_list);
		progressBar = (ProgressBar) activity
				.findViewById(R.id.title_bar_progressBar);

		loadLayout = (LinearLayout) activity.findViewById(R.id.load_layout);
		loadProgress = (ProgressBar) activity.findViewById(R.id.load_pb);
		loadText = (TextView) activity.findViewById(R.id.load_tv);
		loadLayout.setOnClickListener(this);
		refreshAccount();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_left:
			finish();
			break;
		case R.id.load_layout:
			// The retry area reloads from page 0, taking the first-load path.
			loadPage(0);
			break;
		}
	}
	
	private Handler jokeHandler = new JokeListHandler(this);

	private Handler pageHandler = new JokeHandler(this);

	class JokeScrollListener implements AbsListView.OnScrollListener {

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// lastScrollEnd allows one request per list length, so repeated callbacks at the
			// bottom do not ask twice. For example, with 20 rows and rows 12-19 visible, 12+8=20,
			// so lastScrollEnd becomes 20 and the next page is requested if totalPage is larger.
			if (totalItemCount != lastScrollEnd) {// 滚动到底部时加载下一页
				if (firstVisibleItem + visibleItemCount == totalItemCount) {
					lastScrollEnd = totalItemCount;
					if (totalPage > nowPage) {
						loadPage(nowPage + 1);
					}
				}
			}
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {

		}

	}

}
