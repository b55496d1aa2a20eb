/*
 * Extends ListView with two ways to change pages: a hidden header row that the user pulls down at
 * the top of the list to ask for the previous page, and a footer row plus horizontal flings for
 * the next page or a page jump. onTouchEvent moves the header through the states DONE,
 * PULL_TO_REFRESH, RELEASE_TO_REFRESH and REFRESHING, using the pull distance divided by RATIO,
 * and updateHeaderState redraws it. footerState, nowPage and totalPage together decide what
 * updateFooter shows. The list only raises requests through the two listeners. The caller must end
 * each request with onRefreshComplete, onLoadComplete or onLoadFailed; until then the header stays
 * loading and the footer refuses further next-page requests.
 */
package com.torvivex.client.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torvivex.client.activity5629.R;

import java.util.Date;

import unnamed.PostDetailAdapter;

/**
 * The post list of a thread, shown one server page at a time.
 * <ul>
 * <li>Pulling the list down at its top (or tapping the page tip row) asks the
 * {@link PageScrollListener} for the previous page; {@link #onRefreshComplete()} ends that.</li>
 * <li>The footer is the page control: it asks the {@link GestureListener} for the next page while
 * there is one, and for the page jump on the last page; a horizontal fling turns the page too.
 * {@link #onLoadComplete()} and {@link #onLoadFailed()} end a page request.</li>
 * </ul>
 */
public class ThreadDetailListView extends ListView implements AbsListView.OnScrollListener, View.OnClickListener {

	/**
	 * Pull-down on the list: load the page before the current one.
	 */
	public interface PageScrollListener {
		/**
		 * Called once per finished pull or tip tap; the header keeps showing its spinner until
		 * onRefreshComplete is called.
		 */
		public void onPrevPage();
	}

	/**
	 * Page controls of the list: previous page, next page, jump to a page.
	 */
	public interface GestureListener {
		/**
		 * Raised only by a rightward fling; a pull or tip tap goes through PageScrollListener
		 * instead.
		 */
		public void onPrevPage();

		/**
		 * Raised by a footer tap, which first switches the footer to loading, or by a leftward
		 * fling, which does not.
		 */
		public void onNextPage();

		/**
		 * Raised by a tap on an idle footer when no next page is known, e.g. on the last page.
		 */
		public void onJumpPage();
	}

	// 头部状态
	private static final int RELEASE_TO_REFRESH = 0;
	private static final int PULL_TO_REFRESH = 1;
	private static final int REFRESHING = 2;
	private static final int DONE = 3;
	// 下拉距离与头部偏移的比例
	private static final int RATIO = 3;

	// 页脚状态
	private static final int FOOTER_IDLE = 0;
	private static final int FOOTER_LOADING = 1;
	private static final int FOOTER_FAILED = 2;

	// 翻页手势的最小水平速度和距离
	private static final int FLING_MIN_VELOCITY = 600;
	private static final int FLING_MIN_DISTANCE = 120;

	private Context context;

	/* header */
	private LinearLayout headerView;
	private TextView tipsTextView;
	private TextView lastUpdatedTextView;
	private ImageView arrowImageView;
	private ProgressBar headerProgressBar;
	private RotateAnimation flipAnimation;
	private RotateAnimation reverseFlipAnimation;
	/**
	 * Measured once in initView; used as the negative top padding that hides the header and as the
	 * pull offset at which a release starts a request.
	 */
	private int headerHeight;
	private int state = DONE;
	/**
	 * Last first visible row reported to onScroll; a pull is only tracked while this is 0, i.e.
	 * the list is at its top.
	 */
	private int firstVisibleItem;
	/**
	 * True while touchStartY holds the start of the current pull; cleared on UP and CANCEL so the
	 * next gesture records its own start.
	 */
	private boolean touchRecorded;
	private int touchStartY;

	/* footer */
	private View footerView;
	private ProgressBar footerProgressBar;
	private TextView footerTextView;
	/**
	 * While FOOTER_LOADING, footer taps and flings ask for no further page.
	 */
	private int footerState = FOOTER_IDLE;

	/* paging */
	private String nowPage;
	/**
	 * Kept as strings; hasNextPage parses both and treats null or non-numeric values as no next
	 * page.
	 */
	private String totalPage;
	private PageScrollListener pageScrollListener;
	private GestureListener gestureListener;
	private GestureDetector gestureDetector;

	public ThreadDetailListView(Context context) {
		super(context);
		initView(context);
	}

	public ThreadDetailListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	/**
	 * The pull header is added first, so it is row 0 and the headers that the page adds follow
	 * it.
	 */
	private void initView(Context context) {
		this.context = context;
		setCacheColorHint(context.getResources().getColor(android.R.color.transparent));
		LayoutInflater inflater = LayoutInflater.from(context);

		headerView = (LinearLayout) inflater.inflate(R.layout.pull_down_refresh_head, null);
		arrowImageView = (ImageView) headerView.findViewById(R.id.head_arrowImageView);
		arrowImageView.setMinimumWidth(70);
		arrowImageView.setMinimumHeight(50);
		headerProgressBar = (ProgressBar) headerView.findViewById(R.id.head_progressBar);
		tipsTextView = (TextView) headerView.findViewById(R.id.head_tipsTextView);
		lastUpdatedTextView = (TextView) headerView.findViewById(R.id.head_lastUpdatedTextView);
		// Measured before the first layout so that headerHeight is known when the header is hidden
		// on the next line.
		measureView(headerView);
		headerHeight = headerView.getMeasuredHeight();
		// Hidden above the first row until pulled.
		headerView.setPadding(0, -1 * headerHeight, 0, 0);
		// Added as not selectable, so it does not act as a list item.
		addHeaderView(headerView, null, false);

		// The arrow turns half a turn when the pull passes the release point, and
		// reverseFlipAnimation turns it back; setFillAfter keeps each end angle after the
		// animation.
		flipAnimation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		flipAnimation.setInterpolator(new LinearInterpolator());
		flipAnimation.setDuration(250);
		flipAnimation.setFillAfter(true);
		reverseFlipAnimation = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		reverseFlipAnimation.setInterpolator(new LinearInterpolator());
		reverseFlipAnimation.setDuration(200);
		reverseFlipAnimation.setFillAfter(true);

		footerView = inflater.inflate(R.layout.listfooter_more, null);
		footerProgressBar = (ProgressBar) footerView.findViewById(R.id.pull_to_refresh_progress);
		footerTextView = (TextView) footerView.findViewById(R.id.load_more);
		// The footer is added as not selectable, so its taps are handled here in onClick rather
		// than by an item click listener.
		footerView.setOnClickListener(this);
		addFooterView(footerView, null, false);

		// onTouchEvent feeds every touch to this detector first, so flings are seen even while a
		// pull is being tracked.
		gestureDetector = new GestureDetector(context, new FlingListener());
		setOnScrollListener(this);
		// Starts with the header hidden, and with the footer text worked out from no page info,
		// which is the load-over text.
		updateHeaderState(false);
		updateFooter();
	}

	/**
	 * Measures a view that is not yet attached so that its height can be read. The width spec
	 * comes from the params against an empty parent spec. The height is exact when the params give
	 * a positive height; otherwise it is unspecified, so the view takes its natural height.
	 */
	private void measureView(View view) {
		ViewGroup.LayoutParams params = view.getLayoutParams();
		if (params == null) {
			params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		int widthSpec = ViewGroup.getChildMeasureSpec(0, 0, params.width);
		int heightSpec;
		if (params.height > 0) {
			heightSpec = MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY);
		} else {
			heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}
		view.measure(widthSpec, heightSpec);
	}

	public void setPageScrollListener(PageScrollListener listener) {
		this.pageScrollListener = listener;
	}

	public void setGestureListener(GestureListener listener) {
		this.gestureListener = listener;
	}

	public void setPostAdapter(PostDetailAdapter adapter) {
		setThreadAdapter(adapter);
	}

	public void setThreadAdapter(BaseAdapter adapter) {
		// The header's last-updated time is set when an adapter is attached and again after each
		// finished previous-page request.
		lastUpdatedTextView.setText(context.getResources().getString(R.string.lately_refresh) + new Date().toLocaleString());
		super.setAdapter(adapter);
	}

	/**
	 * Page numbers as the server sends them, e.g. "2" and "5".
	 */
	public void setPageInfo(String nowPage, String totalPage) {
		this.nowPage = nowPage;
		this.totalPage = totalPage;
		// Only an idle footer shows page info; a footer that is loading or failed keeps its text
		// until its state changes.
		updateFooter();
	}

	/**
	 * Forgets the page numbers, as for a thread not loaded yet.
	 */
	public void resetPaging() {
		nowPage = null;
		totalPage = null;
		// Forces the header back to hidden even in the middle of a refresh; a later
		// onRefreshComplete only sets DONE again.
		state = DONE;
		updateHeaderState(false);
		updateFooter();
	}

	public void resetLoadMore() {
		footerState = FOOTER_IDLE;
		updateFooter();
	}

	/**
	 * Shows the page controls again after the page jump dialog closed without a request.
	 */
	public void restorePageIndicator() {
		footerState = FOOTER_IDLE;
		updateFooter();
	}

	/**
	 * Scrolls to the row, smoothly or not; a page request follows, so the footer shows loading.
	 */
	public void selectItem(int position, boolean smooth) {
		if (smooth) {
			smoothScrollToPosition(position);
		} else {
			setSelection(position);
		}
		// Locks the footer against further taps and flings until onLoadComplete or onLoadFailed.
		footerState = FOOTER_LOADING;
		updateFooter();
	}

	/**
	 * Jumps to the row at once; with loading true the footer shows that a page is being fetched.
	 */
	public void resetPosition(int position, boolean loading) {
		setSelection(position);
		if (loading) {
			footerState = FOOTER_LOADING;
			updateFooter();
		}
	}

	/**
	 * The page tip row ("previous page") was tapped: same as a finished pull.
	 */
	public void onTipClick() {
		// Ignored while a previous-page request is already running, so repeated taps raise only
		// one request.
		if (state != REFRESHING) {
			state = REFRESHING;
			updateHeaderState(false);
			if (pageScrollListener != null) {
				pageScrollListener.onPrevPage();
			}
		}
	}

	/**
	 * The previous-page request finished (or was refused).
	 */
	public void onRefreshComplete() {
		state = DONE;
		lastUpdatedTextView.setText(context.getResources().getString(R.string.lately_refresh) + new Date().toLocaleString());
		updateHeaderState(false);
	}

	/**
	 * A page request finished (or was refused).
	 */
	public void onLoadComplete() {
		footerState = FOOTER_IDLE;
		updateFooter();
	}

	public void onLoadFailed() {
		footerState = FOOTER_FAILED;
		updateFooter();
	}

	private boolean hasNextPage() {
		try {
			// Example: "2" and "5" give true; "5" and "5" give false; null or non-numeric input
			// throws and lands in the catch as false.
			return Integer.parseInt(nowPage) < Integer.parseInt(totalPage);
		} catch (Exception e) {
			return false;
		}
	}

	private void requestNextPage() {
		// The footer switches to loading before the listener runs, so if the listener calls
		// onLoadComplete synchronously, that call is not overwritten.
		if (gestureListener != null && footerState != FOOTER_LOADING) {
			footerState = FOOTER_LOADING;
			updateFooter();
			gestureListener.onNextPage();
		}
	}

	private void updateFooter() {
		switch (footerState) {
		case FOOTER_LOADING:
			footerProgressBar.setVisibility(View.VISIBLE);
			footerTextView.setText(R.string.loading_next_page);
			break;
		case FOOTER_FAILED:
			footerProgressBar.setVisibility(View.GONE);
			footerTextView.setText(R.string.thread_list_load_failed);
			break;
		default:
			footerProgressBar.setVisibility(View.GONE);
			// When idle: the next-page prompt while nowPage is below totalPage; on the last page
			// the page x of y text, which a tap turns into a page jump; without page info the
			// load-over text.
			if (hasNextPage()) {
				footerTextView.setText(R.string.thread_list_next_page);
			} else if (nowPage != null && totalPage != null && !"".equals(totalPage)) {
				footerTextView.setText(context.getResources().getString(R.string.thread_list_page_info, nowPage, totalPage));
			} else {
				footerTextView.setText(R.string.load_over);
			}
			break;
		}
	}

	/**
	 * Footer tap: retry after a failure, the next page while there is one, else the page jump.
	 */
	@Override
	public void onClick(View v) {
		// Taps on any other view, or with no listener set, are ignored.
		if (v != footerView || gestureListener == null) {
			return;
		}
		// A failed load is retried as a next-page request; a loading footer matches neither
		// branch, so the tap does nothing.
		if (footerState == FOOTER_FAILED || (footerState == FOOTER_IDLE && hasNextPage())) {
			requestNextPage();
		} else if (footerState == FOOTER_IDLE) {
			// Idle with no next page means the page-count text is showing, so the tap opens the
			// page jump.
			gestureListener.onJumpPage();
		}
	}

	/**
	 * States as in the other pull lists: 0 release, 1 pulling, 2 loading, 3 idle and hidden.
	 */
	private void updateHeaderState(boolean flipBack) {
		switch (state) {
		case RELEASE_TO_REFRESH:
			arrowImageView.setVisibility(View.VISIBLE);
			headerProgressBar.setVisibility(View.GONE);
			arrowImageView.clearAnimation();
			// The flip runs each time RELEASE is entered; onTouchEvent calls this only on a change
			// of state, so the flip does not restart on every move.
			arrowImageView.startAnimation(flipAnimation);
			tipsTextView.setText(R.string.thread_list_release_prev);
			break;
		case PULL_TO_REFRESH:
			arrowImageView.setVisibility(View.VISIBLE);
			headerProgressBar.setVisibility(View.GONE);
			arrowImageView.clearAnimation();
			// Only a move back from RELEASE turns the arrow back; entering PULL from DONE leaves
			// it unturned.
			if (flipBack) {
				arrowImageView.startAnimation(reverseFlipAnimation);
			}
			tipsTextView.setText(R.string.thread_list_pull_prev);
			break;
		case REFRESHING:
			// Padding 0 shows the whole header while loading, however far the finger had pulled.
			headerView.setPadding(0, 0, 0, 0);
			arrowImageView.clearAnimation();
			arrowImageView.setVisibility(View.GONE);
			headerProgressBar.setVisibility(View.VISIBLE);
			tipsTextView.setText(R.string.thread_list_loading_prev);
			break;
		case DONE:
		default:
			// A negative padding equal to the header height hides the header above the list again.
			headerView.setPadding(0, -1 * headerHeight, 0, 0);
			arrowImageView.clearAnimation();
			arrowImageView.setVisibility(View.VISIBLE);
			headerProgressBar.setVisibility(View.GONE);
			tipsTextView.setText(R.string.thread_list_pull_prev);
			break;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Kept for onTouchEvent, which starts a pull only while the list is at its top.
		this.firstVisibleItem = firstVisibleItem;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The detector sees every event, including those of a pull, and its result is not used, so
		// the list still scrolls normally.
		gestureDetector.onTouchEvent(event);
		// Without a PageScrollListener the header never moves.
		if (pageScrollListener != null) {
			int currentY = (int) event.getY();
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// The start is recorded only when the list is already at its top; a MOVE can also
				// record it once the list reaches the top during the gesture.
				if (firstVisibleItem == 0 && !touchRecorded) {
					touchRecorded = true;
					touchStartY = currentY;
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (!touchRecorded && firstVisibleItem == 0) {
					touchRecorded = true;
					touchStartY = currentY;
				}
				if (touchRecorded && state != REFRESHING) {
					// Example with a 60 px header: a finger 90 px below the start gives offset 30,
					// PULL_TO_REFRESH and top padding -30, so half the header shows; at 180 px the
					// offset reaches 60 and the state becomes RELEASE_TO_REFRESH.
					int offset = (currentY - touchStartY) / RATIO;
					// Moving back up to or above the start hides the header again, unless it is
					// already DONE.
					if (offset <= 0) {
						if (state != DONE) {
							state = DONE;
							updateHeaderState(false);
						}
					} else {
						// Keeps the list at its first row while the header grows.
						setSelection(0);
						if (offset >= headerHeight) {
							if (state != RELEASE_TO_REFRESH) {
								state = RELEASE_TO_REFRESH;
								updateHeaderState(false);
							}
						} else if (state != PULL_TO_REFRESH) {
							boolean flipBack = state == RELEASE_TO_REFRESH;
							state = PULL_TO_REFRESH;
							updateHeaderState(flipBack);
						}
						// The padding follows the finger on every move, including beyond
						// headerHeight, which adds space above the header's content.
						headerView.setPadding(0, offset - headerHeight, 0, 0);
					}
				}
				break;
			case MotionEvent.ACTION_UP:
				// Only a release past the threshold starts a request; a shorter pull just hides
				// the header.
				if (state == RELEASE_TO_REFRESH) {
					state = REFRESHING;
					updateHeaderState(false);
					pageScrollListener.onPrevPage();
				} else if (state == PULL_TO_REFRESH) {
					state = DONE;
					updateHeaderState(false);
				}
				touchRecorded = false;
				break;
			case MotionEvent.ACTION_CANCEL:
				// A cancelled gesture never starts a request and leaves a running one alone.
				if (state != REFRESHING) {
					state = DONE;
					updateHeaderState(false);
				}
				touchRecorded = false;
				break;
			default:
				break;
			}
		}
		// Always passes the event on, so normal scrolling and clicks keep working.
		return super.onTouchEvent(event);
	}

	/**
	 * A clearly horizontal fling turns the page: to the left for the next page, to the right for
	 * the previous one.
	 */
	private class FlingListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			// No page turn while a page request is in flight, or when the detector supplies no
			// down event.
			if (e1 == null || e2 == null || gestureListener == null || footerState == FOOTER_LOADING) {
				return false;
			}
			float dx = e2.getX() - e1.getX();
			float dy = e2.getY() - e1.getY();
			// Example: dx -200, dy 60 and velocityX -900 pass all three tests (200 ≥ 120, 900 ≥
			// 600, 200 ≥ 120) and ask for the next page; with dy 110 the fling fails because 200 <
			// 220.
			if (Math.abs(dx) < FLING_MIN_DISTANCE || Math.abs(velocityX) < FLING_MIN_VELOCITY
					|| Math.abs(dx) < 2 * Math.abs(dy)) {
				return false;
			}
			if (dx < 0) {
				// Unlike a footer tap, this does not switch the footer to loading.
				gestureListener.onNextPage();
			} else {
				gestureListener.onPrevPage();
			}
			return true;
		}
	}
}
