/*
 * Extends a ListView with a hidden pull-down header that asks a listener to refresh when the user
 * drags past a threshold and lets go. showLoading can also open the header from code, and the
 * header carries an underlined reload text. Touch moves drive an integer state (0 release to
 * refresh, 1 pulling, 2 loading, 3 idle), and updateHeaderState turns it into padding, arrow
 * animation and text. onScroll records the first visible row, so a pull only starts at the top.
 * After onRefreshStart or onLoadStart the caller must call finishRefresh, or the header stays open
 * and pulls are ignored.
 */
package com.torvivex.client.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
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

import unnamed.ReloadClickListener;

public class TorvivexListView extends ListView implements AbsListView.OnScrollListener{

	private int 			headHeight;
	private int 			headWidth;
	private int 			firstVisibleItem;
	private boolean 		flipPending;
	private boolean 		dragging;
	private int 			startY;
	/**
	 * Holds 0 past the threshold, 1 pulling short of it, 2 loading and 3 idle; it starts at 3, and
	 * only finishRefresh takes it out of 2.
	 */
	private int 			state;
	/**
	 * Stays false until setOnPullListener, so without a listener onTouchEvent skips the pull
	 * logic.
	 */
	private boolean 		listenerSet;
	
	private LinearLayout 	headView;
	private TextView 		tipsText;
	private TextView 		reloadText;
	private ImageView 			arrowImage;
	private ProgressBar 		progressBar;
	private RotateAnimation 	flipUpAnimation;
	private RotateAnimation 	flipDownAnimation;
	private OnPullListener 		pullListener;
	private boolean 			reloadPending = false;
	private LayoutInflater 		inflater;
	
	private Context context=null;
	
	public interface OnPullListener {
		void onRefreshStart();

		void onLoadStart();
	}

	public TorvivexListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView(context);
	}

	public TorvivexListView(Context context) {
		super(context);
		this.context = context;
		initView(context);
	}

	private void initView(Context context) {
		int color = context.getResources().getColor(android.R.color.transparent);
		this.setCacheColorHint(color);
		
		this.inflater = LayoutInflater.from(context);
		headView = (LinearLayout) inflater.inflate(R.layout.refresh_head, null);
		headView.setBackgroundResource(R.color.thread_detail_row_title_back);
		arrowImage = (ImageView) headView.findViewById(R.id.head_arrowImageView);
		progressBar = (ProgressBar) headView.findViewById(R.id.head_progressBar);
		tipsText = (TextView) headView.findViewById(R.id.head_tipsTextView);
		
		reloadText = (TextView) headView.findViewById(R.id.reload);
		// Underlines the reload text through paint flags; the click listener receives this list.
		reloadText.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
		reloadText.setOnClickListener(new ReloadClickListener(this));
		this.measureHeader(headView);

		headHeight = headView.getMeasuredHeight();
		headWidth = headView.getMeasuredWidth();
		// Negative padding equal to the measured height hides the header; a 60 px header gets -60.
		headView.setPadding(0, -1 * headHeight, 0, 0);
		headView.invalidate();
		addHeaderView(headView, null, false);
		setOnScrollListener(this);

		flipUpAnimation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5F, RotateAnimation.RELATIVE_TO_SELF, 0.5F);
		flipUpAnimation.setInterpolator(new LinearInterpolator());
		flipUpAnimation.setDuration(250L);
		flipUpAnimation.setFillAfter(true);
		flipDownAnimation = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5F, RotateAnimation.RELATIVE_TO_SELF, 0.5F);
		flipDownAnimation.setInterpolator(new LinearInterpolator());
		flipDownAnimation.setDuration(200L);
		flipDownAnimation.setFillAfter(true);

		state = 3;
		listenerSet = false;
	}

	private void measureHeader(View headView) {
		ViewGroup.LayoutParams layoutParams = headView.getLayoutParams();
		if (layoutParams == null) {
			// Without layout params the height comes from a dimension resource; when that value is
			// positive the header is measured exactly, so headHeight equals it.
			int headerHeight = context.getResources().getDimensionPixelSize(R.dimen.refresh_head_height);
			layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, headerHeight);
		}

		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, layoutParams.width);
		int childHeightSpec;
		if (layoutParams.height > 0)
			childHeightSpec = MeasureSpec.makeMeasureSpec(layoutParams.height, MeasureSpec.EXACTLY);
		else
			childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		headView.measure(childWidthSpec, childHeightSpec);
	}

	/**
	 * Callers set state first. Only states 2 and 3 set the padding, pulls set it in onTouchEvent,
	 * and other values change nothing.
	 */
	private void updateHeaderState() {
		switch (state) {
		case 0:
			arrowImage.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			tipsText.setVisibility(View.VISIBLE);
			arrowImage.clearAnimation();
			arrowImage.startAnimation(flipUpAnimation);
			tipsText.setText(context.getResources().getString(R.string.release_to_refresh));
			break;
		case 1:
			progressBar.setVisibility(View.GONE);
			tipsText.setVisibility(View.VISIBLE);
			arrowImage.clearAnimation();
			arrowImage.setVisibility(View.VISIBLE);
			// True only on the way back from state 0, so the arrow rotates from -180 back to 0.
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
			break;
		case 3:
			headView.setPadding(0, -1 * headHeight, 0, 0);
			progressBar.setVisibility(View.GONE);
			arrowImage.clearAnimation();
			arrowImage.setImageResource(R.drawable.arrow);
			tipsText.setText(context.getResources().getString(R.string.pull_down_refresh));
			break;
		default:
		}
	}

	private void fireRefresh() {
		if (pullListener != null)
			pullListener.onRefreshStart();
	}

	private void fireLoadStart() {
		if (pullListener != null)
			pullListener.onLoadStart();
	}

	/**
	 * Opens the header at full height with a spinner, hides the reload text and replaces the
	 * state-2 text, then calls onLoadStart.
	 */
	public void showLoading() {
		this.state = 2;
		updateHeaderState();
		reloadText.setVisibility(View.GONE);
		tipsText.setVisibility(View.VISIBLE);
		tipsText.setText(R.string.get_data_ing);
		fireLoadStart();
	}

	public void bindAdapter(BaseAdapter adapter) {
		super.setAdapter(adapter);
	}

	public void setOnPullListener(OnPullListener pullListener) {
		this.pullListener = pullListener;
		this.listenerSet = true;
	}

	/**
	 * Returns to idle, which hides the header and ends the state 2 that blocks pulls.
	 */
	public void finishRefresh() {
		this.state = 3;
		reloadPending = false;
		updateHeaderState();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		this.firstVisibleItem = firstVisibleItem;
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (listenerSet == true)
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:

				// A down away from the top starts no drag; ACTION_MOVE can start one later, once
				// the top row comes into view.
				if (this.firstVisibleItem == 0 && !dragging) {
					dragging = true;
					startY = (int) event.getY();
				}
				break;
			case MotionEvent.ACTION_UP:
				// The checks run in order: a short release (1) becomes 3 and hides the header, and
				// a release past the threshold (0) becomes 2 and calls onRefreshStart.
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
				if (!dragging && this.firstVisibleItem == 0) {
					dragging = true;
					startY = currentY;
				}
				if (state != 2 && dragging && state != 4) {
					if (state == 0) {
						// With headHeight 60, moving back to a 150 px drag gives 50, below 60, so
						// state 0 drops to 1; a drag of 0 or less returns to idle.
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
						this.setSelection(0);
						// 下拉到可以进入RELEASE_TO_REFRESH的状态
						if ((currentY - startY) / 3 >= headHeight) {
							// A 180 px drag gives 180 / 3 = 60, which reaches headHeight 60;
							// flipPending arms the flip back for a later return to state 1.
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
							state = 1;
							updateHeaderState();
						}
					}
					// 更新headView的size
					if (state == 1) {
						// The header shows a third of the drag: a 90 px drag with headHeight 60
						// gives -60 + 30 = -30.
						headView.setPadding(0, -1 * headHeight + (currentY - startY) / 3, 0, 0);
					}

					// 更新headView的paddingTop
					if (state == 0) {
						// A 240 px drag gives 80 - 60 = 20 px of extra space above the header.
						headView.setPadding(0, (currentY - startY) / 3 - headHeight, 0, 0);
					}
				}
				break;
			}
		// ListView still gets every event, so ordinary scrolling and clicks go on during a pull.
		return super.onTouchEvent(event);
	}

	
}
