/*
 * Forum home page. bindViews looks up every view, wires the listeners and prepares the pull-down
 * header, so it must run before the other methods. loadForumList and refreshList pass forumHandler
 * to ForumListRepository, and loadFavorites passes publicHandler; those handlers write the list
 * data and adapter back into this object. A touch state machine (pullState, touchStartY,
 * headHeight) drives pull-to-refresh, and updateLastUpdatedTime returns it to DONE.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvivex.client.activity.PostsListActivity;
import com.torvivex.client.activity.SearchActivity;
import com.torvivex.client.activity5629.R;
import com.torvivex.client.bean.CatAndForumList;
import com.torvivex.client.config.TorvivexApplication;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class HomeFragment extends BasePage implements View.OnTouchListener,
		AbsListView.OnScrollListener {

	/**
	 * Set by refreshList and cleared by ForumHandler, so a finished load resets the header and
	 * stamps the time only when the user pulled for it.
	 */
	boolean refreshPending = false;

	// 版块列表数据
	CatAndForumList catAndForumList = null;
	// 用户id
	private String accountId = null;
	// 版块列表
	ExpandableListView forumListView = null;
	// ListView适配器
	ForumExpandableAdapter forumAdapter = null;
	// Group Data
	List<Map<String, String>> groupData = null;
	// Child Data

	List<List<Map<String, String>>> childData = null;
	// 搜索布局
	View searchLayout = null;
	// 类型列表
	TextView typeText = null;
	// 搜索按钮
	ImageView searchButton = null;
	EditText searchInput = null;
	// 搜索返回
	ImageView searchBackButton = null;
	// 搜索语音按钮
	ImageView searchVoiceButton = null;
	// 搜索窗口
	TextView searchWindow = null;
	// 搜索窗口是否显示
	private boolean searchVisible = false;
	/**
	 * 0 means all forums and 1 means favourites; it indexes typeNames and marks the checked entry
	 * of the type menu.
	 */
	int forumType = 0;
	List<String> typeNames = new ArrayList<String>();
	// 语音搜索处理器
	SpeechInput voiceSearchHelper = null;
	// 移动动画
	TranslateAnimation showAnimation = null;
	TranslateAnimation hideAnimation = null;
	/**
	 * Start time in milliseconds of the last loadForumList or loadFavorites request; refreshList
	 * does not update it.
	 */
	private long lastLoadTime = 0;

	View rootView;
	PopupMenuHelper.OnMenuItemSelectListener typeListener = new ForumTypeListener(this);

	/**
	 * Both handlers are built without a Looper, so they run on the thread that constructs this
	 * fragment and update its views there.
	 */
	private Handler forumHandler = new ForumHandler(this);

	public Handler publicHandler = new FavoriteHandler(this);

	TextView clickToRefreshView;
	TextView clickToRefreshText;
	// 上次点击的组件
	RelativeLayout lastPressedChild;

	private ExpandableListView.OnChildClickListener childClickListener = new ChildClickListener(
			this);

	/**
	 * Runs the base init, stores rootView and assigns every view field that the handlers,
	 * listeners and touch code dereference.
	 */
	public void bindViews(Context context, View rootView) {
		super.init(context);
		this.rootView = rootView;
		clickToRefreshView = (TextView) rootView
				.findViewById(R.id.click_to_refresh);
		clickToRefreshText = (TextView) rootView
				.findViewById(R.id.click_to_refresh_text);
		clickToRefreshView.setOnClickListener(this);

		headLayout = (LinearLayout) this.rootView
				.findViewById(R.id.pull_down_refresh);
		// 下拉箭头图片属性设置
		arrowImage = (ImageView) this.rootView
				.findViewById(R.id.head_arrowImageView);
		arrowImage.setMinimumWidth(70);
		arrowImage.setMinimumHeight(50);

		// 刷新进度条
		headProgress = (ProgressBar) this.rootView.findViewById(R.id.head_progressBar);

		headTipsText = (TextView) this.rootView
				.findViewById(R.id.head_tipsTextView);
		// 下拉快捷刷新的更新时间文本
		headLastUpdatedText = (TextView) this.rootView
				.findViewById(R.id.head_lastUpdatedTextView);

		/*
		 * 对测量后的下拉式刷新布局渲染，取得组件高度：headHeight
		 */
		measureView(headLayout);
		// The header is measured before layout to learn its natural height; a top padding of minus
		// that height hides it above the list. For example, a 60px header gets padding -60.
		headHeight = headLayout.getMeasuredHeight();
		headLayout.setPadding(0, headHeight * -1, 0, 0);
		headLayout.invalidate();

		/* 动画效果:翻转180度 */
		// 向上
		rotateUpAnimation = new RotateAnimation(0, -180,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		rotateUpAnimation.setInterpolator(new LinearInterpolator());
		rotateUpAnimation.setDuration(250);
		rotateUpAnimation.setFillAfter(true);
		// 向下
		rotateDownAnimation = new RotateAnimation(-180, 0,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		rotateDownAnimation.setInterpolator(new LinearInterpolator());
		rotateDownAnimation.setDuration(200);
		rotateDownAnimation.setFillAfter(true);

		topView = (LinearLayout) rootView.findViewById(R.id.top_view);
		loadLayout = (LinearLayout) rootView.findViewById(R.id.load_layout);
		loadProgress = (ProgressBar) rootView.findViewById(R.id.load_pb);
		loadText = (TextView) rootView.findViewById(R.id.load_tv);

		loadLayout.setOnClickListener(this);

		loginHintView = (TextView) rootView.findViewById(R.id.login_hint);
		loginHintView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		loginHintView.setOnClickListener(this);
		loginHintView.setVisibility(View.GONE);
		forumListView = (ExpandableListView) rootView
				.findViewById(R.id.home_expandableListView);
		// 为ListView设置事件
		forumListView.setOnChildClickListener(childClickListener);
		forumListView.setOnTouchListener(this);
		forumListView.setOnScrollListener(this);
		forumListView.setFocusable(false);

		barLayout = rootView.findViewById(R.id.main_forum_bar_layout);
		searchLayout = rootView
				.findViewById(R.id.main_forum_bar_search_layout);
		searchButton = (ImageView) rootView
				.findViewById(R.id.main_forum_bar_search_btn);
		searchButton.setOnClickListener(this);
		typeText = (TextView) rootView
				.findViewById(R.id.main_forum_bar_type_text);
		typeText.setOnClickListener(this);
		searchInput = (EditText) rootView
				.findViewById(R.id.main_forum_bar_search_input_text);
		searchBackButton = (ImageView) rootView
				.findViewById(R.id.main_forum_bar_search_back);
		searchBackButton.setOnClickListener(this);

		searchVoiceButton = (ImageView) rootView
				.findViewById(R.id.main_forum_bar_search_voice);
		searchVoiceButton.setOnClickListener(this);

		searchWindow = (TextView) rootView
				.findViewById(R.id.main_forum_search_window);
		searchWindow.setVisibility(View.GONE);
		searchWindow.setOnClickListener(this);

		rootView.setOnKeyListener(new BackKeyListener(this));

		typeNames.add("全部版块");
		typeNames.add("收藏版块");

		ThemeResolver.getInstance(context).getManager().addListener(this);
		// accountId starts at the manager's current style file, so refreshAccount overwrites it
		// only when that value changes.
		accountId = ThemeResolver.getInstance(context).getManager().getStyleFile();
		refreshAccount();

		// With speech disabled, no SpeechInput is created and the voice button is hidden, so its
		// click path that uses voiceSearchHelper is not reachable by tapping.
		if (TorvivexApplication.speechDisabled) {
			searchVoiceButton.setVisibility(View.GONE);
		} else {
			voiceSearchHelper = new SpeechInput(context, searchInput);
		}
		initAnimations();
	}

	/**
	 * 方法描述：打开版块帖子列表
	 */
	public void openPostsList(String fid, String title) {
		Intent intent = new Intent(context, PostsListActivity.class);
		intent.putExtra("fid", fid);
		intent.putExtra("title", title);
		activity.startActivity(intent);
		afterStartActivity();
	}

	@Override
	public void refreshAccount() {
		super.refreshAccount();
		// Copies the manager's style file only when it differs from the stored one; equals is
		// called on the new value, so it must not be null.
		if (!ThemeResolver.getInstance(context).getManager().getStyleFile().equals(accountId)) {
			accountId = ThemeResolver.getInstance(context).getManager().getStyleFile();
		}
	}

	// 获取版块列表
	public void loadForumList() {
		// The list stays hidden until ForumHandler's success message shows it again; forumType is
		// forced back to 0 and forum_type=forum is saved.
		forumListView.setVisibility(View.GONE);
		forumType = 0;
		typeText.setText(typeNames.get(forumType));
		lastLoadTime = System.currentTimeMillis();
		new ForumListRepository(context).loadForumList(forumHandler);
		PrefsUtils.saveSetting(context, "forum_type", "forum");
	}

	/**
	 * 刷新列表
	 */
	public void refreshList() {
		// Unlike loadForumList, this keeps the list visible and leaves lastLoadTime alone;
		// refreshPending tells ForumHandler that the result belongs to a pull-down.
		forumType = 0;
		typeText.setText(typeNames.get(forumType));
		new ForumListRepository(context).refreshForumList(forumHandler);
		refreshPending = true;
		PrefsUtils.saveSetting(context, "forum_type", "forum");
	}

	public long getLastLoadTime() {
		return lastLoadTime;
	}

	// 获取收藏
	public void loadFavorites() {
		// The preference is saved before the token check, so favourites stay the stored choice
		// even if login is abandoned.
		PrefsUtils.saveSetting(context, "forum_type", "fav");
		forumType = 1;
		typeText.setText(typeNames.get(forumType));
		forumListView.setVisibility(View.GONE);
		String token = PrefsUtils.getToken(context);
		// An empty stored token opens login with request code 203, and onActivityResult calls
		// loadFavorites again on RESULT_OK.
		if ("".equals(token)) {
			startLoginForResult(203);
		} else {
			lastLoadTime = System.currentTimeMillis();
			new ForumListRepository(context).loadFavoriteForums(publicHandler, "1");
		}

	}

	// 显示搜索界面
	private void showSearchBar() {
		// Both views slide in from the right, and the type label is hidden while the bar is up.
		searchVisible = true;
		searchLayout.startAnimation(showAnimation);
		searchWindow.startAnimation(showAnimation);
		searchLayout.setVisibility(View.VISIBLE);
		typeText.setVisibility(View.GONE);
		searchWindow.setVisibility(View.VISIBLE);
	}

	/**
	 * 开始搜索
	 */
	private void startSearch() {
		Intent intent = new Intent();
		intent.putExtra("keywords", searchInput.getText().toString());
		intent.setClass(context, SearchActivity.class);
		activity.startActivityForResult(intent, 601);
		afterStartActivity();
	}

	// 隐藏搜索界面
	public void hideSearchBar() {
		// BackKeyListener, the search back button and a successful search (code 601) all end here;
		// it clears the text, slides the bar out and drops the keyboard.
		searchInput.setText("");
		searchVisible = false;
		searchLayout.setVisibility(View.GONE);
		typeText.setVisibility(View.VISIBLE);
		searchWindow.setVisibility(View.GONE);
		searchLayout.startAnimation(hideAnimation);
		searchWindow.startAnimation(hideAnimation);
		InputUtils.hideKeyboard(context, searchInput);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The retry prompt is hidden before reloading, so a new failure can show it again.
		case R.id.click_to_refresh:
			clickToRefreshView.setVisibility(View.GONE);
			clickToRefreshText.setVisibility(View.GONE);
			loadForumList();
			break;
		case R.id.load_layout:
			loadForumList();
			break;
		case R.id.login_hint:
			startLoginForResult(316);
			break;
		case R.id.main_forum_bar_search_btn:
			// The same button first opens the bar, and a later tap while the bar is open searches
			// with the typed keywords.
			if (searchVisible) {
				startSearch();
			} else {
				showSearchBar();
			}
			break;
		case R.id.main_forum_bar_type_text:
			PopupMenuHelper.showPulldownMenu(context, barLayout, typeNames,
					typeListener, forumType);
			break;
		case R.id.main_forum_bar_search_back:
			hideSearchBar();
			break;
		case R.id.main_forum_bar_search_voice:
			voiceSearchHelper.showPopup(rootView);
			InputUtils.hideKeyboard(context, v);
			break;

		default:
			break;
		}
	}

	// 滚动
	private int firstVisibleItem;

	/**
	 * Only RESULT_OK results act. Each request code reruns or closes what started it: 316 from the
	 * login hint, 601 from search, and 203 from the favourites login.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK
				&& requestCode == 316) {
			loginHintView.setVisibility(View.GONE);
			loadForumList();
		} else if (resultCode == Activity.RESULT_OK && requestCode == 601) {
			hideSearchBar();
		} else if (resultCode == Activity.RESULT_OK && requestCode == 203) {
			loadFavorites();
		}
	}

	/** 滚动条滚动事件监听器 :首次可见项:firstVisibleItem */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// onTouch lets a pull start only while this first visible position is 0.
		this.firstVisibleItem = firstVisibleItem;
	}

	/** 滚动条状态变化监听器 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	private RotateAnimation rotateUpAnimation;
	private RotateAnimation rotateDownAnimation;

	/**
	 * Set when a pull crosses into RELEASE_To_REFRESH, so that dropping back to PULL_To_REFRESH
	 * plays the arrow's downward flip; it is cleared on release.
	 */
	private boolean refreshTriggered;
	/**
	 * 下拉式刷新:头部布局、图片箭头、头进度条、头提示文本、头最后更新文本、高度
	 */
	private LinearLayout headLayout;
	private ImageView arrowImage;
	private ProgressBar headProgress;
	private TextView headTipsText;
	private TextView headLastUpdatedText;
	private int headHeight;
	/**
	 * Y position where the pull began; every drag distance is measured from it.
	 */
	private int touchStartY;
	private boolean touchStarted;

	/**
	 * 触摸监听器
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Every path returns false, so the list still scrolls and gets clicks while this only
		// tracks the pull.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			/*
			 * 拖动刷新的头布局的初始化：状态，偏离，显示，消失设置
			 */
			if (firstVisibleItem == 0 && !touchStarted) {
				touchStarted = true;
				/* 初始拖动位置 */
				touchStartY = (int) event.getY();
			}
			break;

		case MotionEvent.ACTION_MOVE:
			/*
			 * 拖动刷新的头布局的显示过程：状态变更
			 */
			int touchY = (int) event.getY();

			// If the finger went down while the list was scrolled, the pull starts at the first
			// move seen with row 0 visible.
			if (!touchStarted) {
				if (firstVisibleItem == 0) {
					touchStarted = true;
					touchStartY = touchY;
				}
			}

			// Moves are ignored while refreshing and when pullState is 4, so the header stays
			// where it is.
			if (REFRESHING == pullState || !touchStarted) {
				return false;
			}
			if (pullState == 4) {
				return false;
			}

			// In the release state, dragging back under the threshold returns to PULL_To_REFRESH,
			// and dragging above the start point ends the pull as DONE.
			if (RELEASE_To_REFRESH == pullState) {
				if (((touchY - touchStartY) / RATIO < headHeight)
						&& (touchY - touchStartY) > 0) {
					pullState = PULL_To_REFRESH;
					updateHeader();
				} else if (touchY - touchStartY <= 0) {
					pullState = DONE;
					updateHeader();
				}
			}
			if (PULL_To_REFRESH == pullState) {
				// The drag is divided by RATIO, so the finger must travel three header heights to
				// arm a refresh. With headHeight 60 and touchStartY 100, a move to 250 gives
				// 150/3=50 and stays in PULL_To_REFRESH; a move to 280 gives 60 and switches to
				// RELEASE_To_REFRESH.
				if ((touchY - touchStartY) / RATIO >= headHeight) {
					pullState = RELEASE_To_REFRESH;
					refreshTriggered = true;
					updateHeader();
				} else if (touchY - touchStartY <= 0) {
					pullState = DONE;
					updateHeader();
				}
			}

			// From DONE, any downward drag restarts the pull within the same gesture.
			if (DONE == pullState) {
				if ((touchY - touchStartY) > 0) {
					pullState = PULL_To_REFRESH;
					updateHeader();
				}
			}

			// The header follows a third of the drag: a 90px drag with a 60px header gives padding
			// -60+30=-30.
			if (PULL_To_REFRESH == pullState) {
				headLayout.setPadding(0,
						-1 * headHeight + (touchY - touchStartY) / RATIO, 0, 0);
			}

			// Past the threshold the padding turns positive; for example, a 240px drag gives
			// 80-60=20.
			if (RELEASE_To_REFRESH == pullState) {
				headLayout.setPadding(0,
						(touchY - touchStartY) / RATIO - headHeight, 0, 0);
			}
			break;

		case MotionEvent.ACTION_UP:
			/*
			 * 拖动刷新的头布局的触摸交给上层ListView后续处理：调用刷新MAIN函数
			 */
			if (pullState == REFRESHING || pullState == 4) {
				// 正在刷新时松开,不做操作
			} else {
				// Releasing before the threshold collapses the header. Releasing past it starts
				// refreshList, whose handler later calls updateLastUpdatedTime to return to DONE.
				if (pullState == PULL_To_REFRESH) {
					pullState = DONE;
					updateHeader();
				}
				if (pullState == RELEASE_To_REFRESH) {
					pullState = REFRESHING;
					updateHeader();
					refreshList();
				}
			}
			// Reset on every release, including while refreshing, so the next gesture must meet
			// the row-0 rule again.
			touchStarted = false;
			refreshTriggered = false;
			break;

		default:
			break;
		}
		return false;
	}

	public boolean isSearchVisible() {
		return searchVisible;
	}

	// 各个状态
	private final static int RELEASE_To_REFRESH = 0;
	// 下拉刷新
	private final static int PULL_To_REFRESH = 1;
	// 正在刷新
	private final static int REFRESHING = 2;
	// 刷新完毕
	private final static int DONE = 3;
	// 下拉刷新标志位
	private int pullState = DONE;
	// 下拉距离与头部偏移的比例
	private final static int RATIO = 3;

	// 初始化动画
	private void initAnimations() {
		// Slides horizontally by the view's own width over 200 ms: in from the right to show, out
		// to the right to hide.
		showAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
				1.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				0.0f);
		showAnimation.setDuration(200);
		hideAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 1.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				0.0f);
		hideAnimation.setDuration(200);
	}

	private void updateHeader() {
		switch (pullState) {
		case RELEASE_To_REFRESH:
			arrowImage.setVisibility(View.VISIBLE);
			headProgress.setVisibility(View.GONE);
			headTipsText.setVisibility(View.VISIBLE);
			headLastUpdatedText.setVisibility(View.VISIBLE);
			arrowImage.clearAnimation();
			arrowImage.startAnimation(rotateUpAnimation);
			headTipsText.setText(context.getResources().getString(
					R.string.release_to_refresh));
			break;
		case PULL_To_REFRESH:
			headProgress.setVisibility(View.GONE);
			headTipsText.setVisibility(View.VISIBLE);
			headLastUpdatedText.setVisibility(View.VISIBLE);
			arrowImage.clearAnimation();
			arrowImage.setVisibility(View.VISIBLE);
			// The downward flip plays only when coming back from the release state; a fresh pull
			// keeps the arrow still.
			if (refreshTriggered) {
				refreshTriggered = false;
				arrowImage.clearAnimation();
				arrowImage.startAnimation(rotateDownAnimation);
				headTipsText.setText(context.getResources().getString(
						R.string.pull_down_refresh));
			} else {
				headTipsText.setText(context.getResources().getString(
						R.string.pull_down_refresh));
			}
			break;
		case REFRESHING:
			// Zero padding pins the whole header in view while the refresh runs.
			headLayout.setPadding(0, 0, 0, 0);
			headProgress.setVisibility(View.VISIBLE);
			// 清除旋转动画
			arrowImage.clearAnimation();
			arrowImage.setVisibility(View.GONE);

			headTipsText.setText(context.getResources().getString(
					R.string.refresh_ing));
			headLastUpdatedText.setVisibility(View.VISIBLE);
			break;
		case DONE:
			headLayout.setPadding(0, -1 * headHeight, 0, 0);
			headProgress.setVisibility(View.GONE);
			// 清除旋转动画
			arrowImage.clearAnimation();
			arrowImage.setImageResource(R.drawable.arrow);

			headTipsText.setText(context.getResources().getString(
					R.string.pull_down_refresh));
			headLastUpdatedText.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	/**
	 * 对开始选择的头布局的测量
	 */

	private void measureView(View child) {
		ViewGroup.LayoutParams mViewGroup = child.getLayoutParams();
		if (mViewGroup == null) {
			mViewGroup = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		/* 特有测量 */
		int childMeasureSpec = ViewGroup.getChildMeasureSpec(0, 0, mViewGroup.width);
		int lpHeight = mViewGroup.height;

		int childheightSpec;
		// A fixed positive height is measured exactly. WRAP_CONTENT and MATCH_PARENT are negative,
		// so they are measured unbounded, giving the content's natural height.
		if (lpHeight > 0) {
			childheightSpec = View.MeasureSpec.makeMeasureSpec(lpHeight, View.MeasureSpec.EXACTLY);
		} else {
			childheightSpec = View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED);
		}
		child.measure(childMeasureSpec, childheightSpec);
	}

	/**
	 * 更新刷新时间
	 */
	public void updateLastUpdatedTime() {
		// Both handlers call this after loads and failures; it ends any pull, writes the current
		// local time into the header and redraws it.
		pullState = DONE;
		headLastUpdatedText.setText(context.getResources().getString(
				R.string.lately_refresh)
				+ new Date().toLocaleString());
		updateHeader();
	}

}
