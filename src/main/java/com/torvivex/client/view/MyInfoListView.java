/*
 * Extends a ListView with a hidden pull-down header and a load-more footer. Dragging down from the
 * top reveals the header, and releasing past a threshold asks a listener to refresh. Touch events
 * drive an integer state (0 release to refresh, 1 pulling, 2 refreshing, 3 idle), and
 * updateHeaderState turns it into header padding, arrow animation and text. onScroll records the
 * first visible row so that a drag only counts when the list is at its top. The caller must call
 * onLoadComplete or setLoadMoreIdle after its work, or the header stays open and later loadMore
 * calls do nothing.
 */
package com.torvivex.client.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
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

import unnamed.CustomListClickListener;

public class MyInfoListView extends ListView implements AbsListView.OnScrollListener{
	private int 			headHeight;
	private int 			headWidth;
	/**
	 * Set by onScroll; a drag starts only while this is 0, that is, while the header row is the
	 * first visible item.
	 */
	private int 			firstVisibleItem;
	/**
	 * Set on the move from pulling to past-threshold so that the next return to state 1 plays the
	 * flip back; cleared on up and cancel.
	 */
	private boolean 		flipPending;
	private boolean 		dragging;
	/**
	 * Y where the drag began; the pull distance is the current Y minus this, divided by 3 wherever
	 * it moves the header.
	 */
	private int 			startY;
	/**
	 * Holds 0 past the release threshold, 1 while pulling short of it, 2 while refreshing and 3
	 * when idle; it starts at 3.
	 */
	private int 			state;
	/**
	 * Stays false until setRefreshListener, so without a listener the pull logic is skipped and
	 * only normal scrolling runs.
	 */
	private boolean 		refreshEnabled;
	
	private LinearLayout 	headView;
	private TextView 		tipsText;
	private TextView 		lastUpdatedText;
	private ImageView 		arrowImage;
	private ProgressBar 	progressBar;
	private RotateAnimation flipUpAnimation;
	private RotateAnimation flipDownAnimation;
	private OnPullRefreshListener 	refreshListener;
	private OnLoadMoreListener 		loadMoreListener;
	/**
	 * Blocks loadMore from running again; showLoadOver also sets it, so loads stay blocked until
	 * setLoadMoreIdle or onLoadComplete clears it.
	 */
	private boolean 				loadingMore=false;
	private LayoutInflater 			inflater;
	private View 					footerView;		//更多
	private ProgressBar 			footerProgressBar;
	private TextView 				loadMoreText;
	
	private Context context=null;
	
	public interface OnLoadMoreListener {
		void onLoadMore();
	}
	
	public interface OnPullRefreshListener {
		void onRefresh();
	}

	public MyInfoListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView(context);
	}
	
	public MyInfoListView(Context context) {
		super(context);
		this.context = context;
		initView(context);
	}

	private void initView(Context context) {
		int color = context.getResources().getColor(android.R.color.transparent);
		this.setCacheColorHint(color);
		
		this.inflater = LayoutInflater.from(context);
		headView = (LinearLayout) inflater.inflate(R.layout.pull_down_refresh_head, null);
		headView.setBackgroundResource(R.color.thread_detail_row_title_back);
		
		arrowImage = (ImageView) headView.findViewById(R.id.head_arrowImageView);
		arrowImage.setMinimumWidth(70);
		arrowImage.setMinimumHeight(50);
		progressBar = (ProgressBar) headView.findViewById(R.id.head_progressBar);
		tipsText = (TextView) headView.findViewById(R.id.head_tipsTextView);
		lastUpdatedText = (TextView) headView.findViewById(R.id.head_lastUpdatedTextView);

		// The header has no parent yet, so it is measured by hand to learn its height before any
		// layout pass.
		this.measureHeader(headView);
		
		headHeight = headView.getMeasuredHeight();
		headWidth = headView.getMeasuredWidth();
		// A negative top padding equal to the header's own height pushes its content out of view;
		// a 60 px header gets -60.
		headView.setPadding(0, -1 * headHeight, 0, 0);
		headView.invalidate();
		
		Log.v("size", "width:" + headWidth + " height:" + headHeight);
		addHeaderView(headView, null, false);
		setOnScrollListener(this);

		// Both animations pivot on the arrow's centre; fill-after keeps the arrow turned to -180
		// after the up flip, until clearAnimation or the down flip resets it.
		flipUpAnimation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5F, RotateAnimation.RELATIVE_TO_SELF, 0.5F);
		flipUpAnimation.setInterpolator(new LinearInterpolator());
		flipUpAnimation.setDuration(250L);
		flipUpAnimation.setFillAfter(true);
		flipDownAnimation = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5F, RotateAnimation.RELATIVE_TO_SELF, 0.5F);
		flipDownAnimation.setInterpolator(new LinearInterpolator());
		flipDownAnimation.setDuration(200L);
		flipDownAnimation.setFillAfter(true);
		
		state = 3;
		refreshEnabled = false;
		
		//添加底部“加载更多”功能按钮
		footerView = LayoutInflater.from(context).inflate(R.layout.listfooter_more, null);
		footerView.setVisibility(View.VISIBLE);

		/* 加载更多进度条 */
		footerProgressBar = (ProgressBar) footerView.findViewById(R.id.pull_to_refresh_progress);
		loadMoreText = (TextView) footerView.findViewById(R.id.load_more);
		footerView.setOnClickListener(new CustomListClickListener(this));

		addFooterView(footerView);
	}

	private void measureHeader(View headView) {

		// Inflating with a null root leaves no layout params, so full width and wrap-content
		// height are assumed.
		ViewGroup.LayoutParams layoutParams = headView.getLayoutParams();
		if (layoutParams == null) {
			layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}

		int childWidthSpec= ViewGroup.getChildMeasureSpec(0, 0, layoutParams.width);
		int childHeightSpec;
		// A positive height is used exactly; wrap or match height is measured unspecified, so the
		// content decides.
		if (layoutParams.height > 0)
			childHeightSpec = MeasureSpec.makeMeasureSpec(layoutParams.height, MeasureSpec.EXACTLY);
		else
			childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		
		headView.measure(childWidthSpec, childHeightSpec);
	}

	public static void triggerLoadMore(MyInfoListView myInfoListView) {
		myInfoListView.loadMore();
	}
	
	/**
	 * Callers set state first and then call this. Only states 2 and 3 set the padding; during a
	 * pull onTouchEvent sets it. Any other value changes nothing.
	 */
	private void updateHeaderState() {
		switch (state) {
		case 0:
			arrowImage.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			tipsText.setVisibility(View.VISIBLE);
			lastUpdatedText.setVisibility(View.VISIBLE);
			arrowImage.clearAnimation();
			arrowImage.startAnimation(flipUpAnimation);
			
			tipsText.setText(context.getResources().getString(R.string.release_to_refresh));
			break;
		case 1:
			progressBar.setVisibility(View.GONE);
			tipsText.setVisibility(View.VISIBLE);
			lastUpdatedText.setVisibility(View.VISIBLE);
			arrowImage.clearAnimation();
			arrowImage.setVisibility(View.VISIBLE);
			// True only when coming back from state 0, so the arrow turns from -180 back to 0; a
			// fresh pull from idle shows the arrow unrotated.
			if (flipPending) {
				flipPending = false;
				arrowImage.clearAnimation();
				arrowImage.startAnimation(flipDownAnimation);
				tipsText.setText(context.getResources().getString(R.string.pull_down_refresh));
			} else
				tipsText.setText(context.getResources().getString(R.string.pull_down_refresh));
			break;
		case 2:
			headView.setPadding(0, 0, 0, 0);
			progressBar.setVisibility(View.VISIBLE);
			arrowImage.clearAnimation();
			arrowImage.setVisibility(View.GONE);
			tipsText.setText(context.getResources().getString(R.string.refresh_ing));
			lastUpdatedText.setVisibility(View.VISIBLE);
			
			break;
		case 3:
			headView.setPadding(0, -1 * headHeight, 0, 0);
			progressBar.setVisibility(View.GONE);
			arrowImage.clearAnimation();
			arrowImage.setImageResource(R.drawable.arrow);
			tipsText.setText(context.getResources().getString(R.string.pull_down_refresh));
			lastUpdatedText.setVisibility(View.VISIBLE);
			break;
		default:
		}
	}
	
	/**
	 * Does nothing without a listener or while loadingMore is set; otherwise it sets the flag,
	 * shows the footer spinner and text, then calls the listener.
	 */
	private void loadMore(){
		if(this.loadMoreListener != null && loadingMore != true){
			loadingMore = true;
			footerProgressBar.setVisibility(View.VISIBLE);
			loadMoreText.setText(context.getResources().getString(R.string.load_ing));
			loadMoreListener.onLoadMore();
		}
	}
	
	private void fireRefresh() {
		if (refreshListener != null)
			refreshListener.onRefresh();
	}
	
	/**
	 * Resets both the header and the footer flag and text, so it ends either a refresh or a load;
	 * it also stamps the current time as the last update.
	 */
	public void onLoadComplete() {
		state = 3;
		loadingMore = false;
		loadMoreText.setText(context.getResources().getString(R.string.load_more));
		lastUpdatedText.setText(this.context.getResources().getString(R.string.lately_refresh) + (new Date()).toLocaleString());
		updateHeaderState();
		
	}

	public void bindAdapter(BaseAdapter adapter){
		lastUpdatedText.setText(this.context.getResources().getString(R.string.lately_refresh) + (new Date()).toLocaleString());
		super.setAdapter(adapter);
	}
	
	public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
		this.loadMoreListener = loadMoreListener;
	}

	public void setRefreshListener(OnPullRefreshListener pullRefreshListener) {
		this.refreshListener = pullRefreshListener;
		this.refreshEnabled = true;
	}
	
	public void setLoadMoreIdle() {
		loadingMore = false;
		footerView.setVisibility(View.VISIBLE);
		footerProgressBar.setVisibility(View.GONE);
		loadMoreText.setText(context.getResources().getString(R.string.load_more));
	}
	
	public void showLoadOver(){
		loadingMore = true;
		footerView.setVisibility(View.VISIBLE);
		footerProgressBar.setVisibility(View.GONE);
		loadMoreText.setText(context.getResources().getString(R.string.load_over));
	}

	public void removeFooter(){
		this.removeFooterView(footerView);
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		this.firstVisibleItem = firstVisibleItem;
	}
	
	@Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if(refreshEnabled == true)
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					if (firstVisibleItem == 0 && !dragging) {
						dragging = true;
						startY = (int) event.getY();
					}
					break;
				case MotionEvent.ACTION_UP:
					// The two checks run in order: a short release (1) becomes 3 and hides the
					// header, and a release past the threshold (0) becomes 2 and notifies the
					// listener.
					if (state != 2 && state != 4) {
						if (state == 1) {
							state = 3;
							updateHeaderState();
						}
						if (state == 0) {
							state = 2;
							updateHeaderState();
							fireRefresh();
						}
					}
					dragging = false;
					flipPending = false;
					break;
				case MotionEvent.ACTION_MOVE:
					int currentY = (int) event.getY();
					// A drag can begin mid-gesture: once scrolling brings the top row into view,
					// the current Y becomes the start point.
					if (!dragging && firstVisibleItem == 0) {
						dragging = true;
						startY = currentY;
					}
					if (state != 2 && dragging && state != 4) {
						// 已经处在下拉时
						if (state == 0) {
							// With headHeight 60, a 150 px drag gives 150 / 3 = 50, below 60, so
							// state 0 falls back to 1; a drag of 0 or less returns to idle.
							this.setSelection(0);
							// 往上推了推
							if (((currentY - startY) / 3 < headHeight) && (currentY - startY > 0)) {
								state = 1;
								updateHeaderState();
							}
							// 往上推到头了
							else if (currentY - startY <= 0) {
								state = 3;
								updateHeaderState();
							}
						}
						// 还没有到达显示松开刷新的时候,DOWN_PULL状态
						if (state == 1) {
							// A 180 px drag gives 60, which reaches headHeight 60, so the state
							// becomes 0 and flipPending arms the later flip back.
							this.setSelection(0);
							// 下拉到可以进入RELEASE_TO_REFRESH的状态
							if ((currentY - startY) / 3 >= headHeight) {
								state = 0;
								flipPending = true;
								updateHeaderState();
							}
							// 上推到顶了
							else if (currentY - startY <= 0) {
								state = 3;
								updateHeaderState();
							}
						}
						// done状态
						if (state == 3) {
							// 还有下拉
							if (currentY - startY > 0) {
								// These ifs run one after another in the same move event, so idle
								// can become pulling and get its padding in that single event.
								state = 1;
								updateHeaderState();
							}
						}
						// 更新headView的size
						if (state == 1) {
							// The header shows a third of the drag: headHeight 60 and a 90 px drag
							// give -60 + 30 = -30.
							headView.setPadding(0, -1 * headHeight + (currentY - startY) / 3, 0, 0);
						}

						// 更新headView的paddingTop
						if (state == 0) {
							// Past the threshold the padding turns positive: a 240 px drag gives
							// 80 - 60 = 20 px of space above the header.
							headView.setPadding(0, (currentY - startY) / 3 - headHeight, 0, 0);
						}
					}
					break;
				case MotionEvent.ACTION_CANCEL:
					// A cancelled gesture resets the header and the footer through onLoadComplete,
					// which also clears loadingMore.
					onLoadComplete();
					dragging = false;
					flipPending = false;
					break;
			}
		// ListView still gets every event, so scrolling and clicks keep working alongside the
		// pull.
		return super.onTouchEvent(event);
	}
}
