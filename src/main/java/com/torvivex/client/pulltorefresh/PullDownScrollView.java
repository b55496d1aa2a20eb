/*
 * Runs a small state machine for pull-to-refresh. DONE is the resting state, PULL_TO_REFRESH holds
 * while the header is partly pulled out, RELEASE_TO_REFRESH once it is fully out, and REFRESHING
 * from the release until onRefreshComplete. Touches pass through onInterceptTouchEvent, which
 * takes over a downward move only when the content cannot scroll further up. They then reach
 * onTouchEvent, which moves the header by half the finger's distance and changes the state.
 * updateHeader turns each state into the header's arrow, progress and text. setHeader must be
 * called first, because without a header every touch passes through.
 */
package com.torvivex.client.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.LinearLayout;

import com.torvivex.client.activity5629.R;

import unnamed.HeadView;

/**
 * Vertical container for a scrolling content view (a ScrollView in the layout) with a pull-down
 * refresh header on top. Pulling the content down while it is scrolled to its top shows the
 * header; releasing it past the header height starts a refresh.
 */
public class PullDownScrollView extends LinearLayout {

	/**
	 * Receives the refresh started by a pull; onRefreshComplete ends it.
	 */
	public interface OnRefreshListener {
		public void onRefresh(PullDownScrollView view);
	}

	// 各个状态
	private static final int RELEASE_TO_REFRESH = 0;
	private static final int PULL_TO_REFRESH = 1;
	private static final int REFRESHING = 2;
	private static final int DONE = 3;
	// 下拉距离与头部偏移的比例
	private static final int RATIO = 2;

	private HeadView header;
	private int headerHeight;
	private OnRefreshListener refreshListener;
	private int state = DONE;
	/**
	 * The Y position the pull distance is measured from; it is reset when dragging starts so the
	 * header begins at offset 0.
	 */
	private float startY;
	/**
	 * True once this view, not the content, owns the current gesture.
	 */
	private boolean dragging = false;
	/**
	 * The smallest move, in pixels, that counts as a drag rather than a tap.
	 */
	private int touchSlop;
	private RotateAnimation flipAnimation;
	private RotateAnimation reverseFlipAnimation;

	public PullDownScrollView(Context context) {
		super(context);
		initView(context);
	}

	public PullDownScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

		// The arrow turns half a turn about its centre in 250 ms when the pull passes the header
		// height; fill after keeps it turned.
		flipAnimation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		flipAnimation.setInterpolator(new LinearInterpolator());
		flipAnimation.setDuration(250);
		flipAnimation.setFillAfter(true);

		// Turns the arrow back, a little faster, when the pull drops below the header height
		// again.
		reverseFlipAnimation = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		reverseFlipAnimation.setInterpolator(new LinearInterpolator());
		reverseFlipAnimation.setDuration(200);
		reverseFlipAnimation.setFillAfter(true);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		this.refreshListener = listener;
	}

	/**
	 * Puts the header view above the content, hidden by a negative top margin of its height.
	 */
	public void setHeader(HeadView headView) {
		// A replaced header's view is removed first, so only one header sits at index 0.
		if (header != null) {
			removeView(header.getView());
		}
		header = headView;
		headerHeight = headView.getHeaderHeight();
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight);
		params.topMargin = -headerHeight;
		// Index 0 puts the header above the content in the vertical layout.
		addView(headView.getView(), 0, params);
		// Resetting to DONE drops any pull or refresh that was under way.
		state = DONE;
		updateHeader(false);
	}

	/**
	 * Ends the refresh and shows the given text as the last update time.
	 */
	public void onRefreshComplete(String lastUpdated) {
		// DONE is set even if no refresh was running, and updateHeader then hides the header
		// again.
		state = DONE;
		if (header != null) {
			header.setLastUpdatedText(getResources().getString(R.string.lately_refresh) + lastUpdated);
			header.setLastUpdatedVisibility(View.VISIBLE);
		}
		updateHeader(false);
	}

	/**
	 * The first child after the header is the scrolling content.
	 */
	private View getContentView() {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (header == null || child != header.getView()) {
				return child;
			}
		}
		return null;
	}

	private boolean isContentAtTop() {
		View content = getContentView();
		// canScrollVertically(-1) is false when the content cannot scroll further up, which means
		// it shows its top. Missing content counts as at the top, so the pull still works.
		return content == null || !content.canScrollVertically(-1);
	}

	/**
	 * An offset of 0 shows the whole header, -headerHeight hides it completely, and values in
	 * between show part of it.
	 */
	private void setHeaderOffset(int topMargin) {
		View view = header.getView();
		LayoutParams params = (LayoutParams) view.getLayoutParams();
		params.topMargin = topMargin;
		view.setLayoutParams(params);
	}

	/**
	 * flipBack only has an effect in PULL_TO_REFRESH.
	 */
	private void updateHeader(boolean flipBack) {
		if (header == null) {
			return;
		}
		switch (state) {
		case RELEASE_TO_REFRESH:
			header.setArrowVisibility(View.VISIBLE);
			header.setProgressVisibility(View.GONE);
			header.clearArrowAnimation();
			// The arrow animation starts again on each entry into this state; the state checks in
			// onTouchEvent keep it from restarting on every move.
			header.startArrowAnimation(flipAnimation);
			header.setTipsText(getResources().getString(R.string.release_to_refresh));
			break;
		case PULL_TO_REFRESH:
			header.setArrowVisibility(View.VISIBLE);
			header.setProgressVisibility(View.GONE);
			header.clearArrowAnimation();
			// The arrow turns back only when the pull returns from the release state.
			if (flipBack) {
				header.startArrowAnimation(reverseFlipAnimation);
			}
			header.setTipsText(getResources().getString(R.string.pull_down_refresh));
			break;
		case REFRESHING:
			// Pins the header fully open while refreshing, whatever the finger offset was.
			setHeaderOffset(0);
			header.clearArrowAnimation();
			header.setArrowVisibility(View.GONE);
			header.setProgressVisibility(View.VISIBLE);
			header.setTipsText(getResources().getString(R.string.refresh_ing));
			break;
		case DONE:
		default:
			// Hides the header again behind its negative margin.
			setHeaderOffset(-headerHeight);
			header.clearArrowAnimation();
			header.setArrowVisibility(View.VISIBLE);
			header.setProgressVisibility(View.GONE);
			header.setTipsText(getResources().getString(R.string.pull_down_refresh));
			break;
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// During a refresh, or without a header, the children get every touch.
		if (header == null || state == REFRESHING) {
			return false;
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A new gesture: remember where it began and drop the last drag.
			startY = ev.getY();
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// Only a downward pull that starts with the content at its top is taken over.
			if (ev.getY() - startY > touchSlop && isContentAtTop()) {
				dragging = true;
				// Measuring from here makes the header start at 0 instead of jumping by the slop.
				startY = ev.getY();
				// Returning true takes the rest of the gesture from the content, which then
				// receives a cancel.
				return true;
			}
			break;
		default:
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (header == null || state == REFRESHING) {
			return super.onTouchEvent(event);
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startY = event.getY();
			// Returning true for the down keeps the move and up events coming here when no child
			// took the touch.
			return true;
		case MotionEvent.ACTION_MOVE: {
			// A drag can also start here when no child handled the down and the content is at its
			// top.
			if (!dragging && isContentAtTop()) {
				dragging = true;
				startY = event.getY();
			}
			if (!dragging) {
				break;
			}
			// The cast applies before the division. For example, a finger 300 px below startY with
			// RATIO 2 gives an offset of 150. With a 120 px header that is past its height, so the
			// state becomes RELEASE_TO_REFRESH and a margin of 150 - 120 = 30 pushes the header 30
			// px below its resting place.
			int offset = (int) (event.getY() - startY) / RATIO;
			// Moving back above the start returns to DONE and hides the header, while dragging
			// stays true and the event goes on to the default handling.
			if (offset <= 0) {
				if (state != DONE) {
					state = DONE;
					updateHeader(false);
				}
				break;
			}
			if (offset >= headerHeight) {
				if (state != RELEASE_TO_REFRESH) {
					state = RELEASE_TO_REFRESH;
					updateHeader(false);
				}
			} else if (state != PULL_TO_REFRESH) {
				// Coming down from RELEASE_TO_REFRESH turns the arrow back; coming from DONE it
				// needs no turn.
				boolean flipBack = state == RELEASE_TO_REFRESH;
				state = PULL_TO_REFRESH;
				updateHeader(flipBack);
			}
			setHeaderOffset(offset - headerHeight);
			return true;
		}
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			// Only a real lift starts a refresh; a cancel in the release state just resets.
			if (state == RELEASE_TO_REFRESH && event.getAction() == MotionEvent.ACTION_UP) {
				state = REFRESHING;
				updateHeader(false);
				if (refreshListener != null) {
					refreshListener.onRefresh(this);
				}
			} else if (state != REFRESHING) {
				state = DONE;
				updateHeader(false);
			}
			return true;
		default:
			break;
		}
		// Moves without a drag, and other actions, get the default handling.
		return super.onTouchEvent(event);
	}
}
