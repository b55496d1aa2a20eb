/*
 * Extends ListView with a pull-down refresh header, a tap-to-load-more footer and optional up/down
 * swipe callbacks. The header is inflated once and measured. A negative top padding equal to its
 * height hides it above the list. onTouchEvent drives a small state machine (DONE,
 * PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING), and each transition redraws the header through
 * updateHeaderState while the padding grows with the drag. Refresh and load-more requests go out
 * through listener interfaces. The owner answers with onRefreshComplete, onLoadMoreComplete,
 * onLoadError or onLoadAllComplete to reset the header or footer. onScroll keeps firstVisibleItem
 * current, and both gesture paths use it to tell whether the list is at the top.
 */
package com.torvivex.client.view;

import android.content.Context;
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

import java.util.Date;

import unnamed.ListClickListener;

public class PullToRefreshPostsListView extends ListView implements AbsListView.OnScrollListener {

    private LayoutInflater inflater;
    /* header */
    private LinearLayout headerView;
    private TextView tipsTextView;
    private TextView lastUpdatedTextView;
    private ImageView arrowImageView;
    private ProgressBar progressBar;
    /* animation */
    private RotateAnimation flipAnimation;
    private RotateAnimation reverseFlipAnimation;

    /**
     * Measured header height in pixels; both the hidden offset and the drag distance needed to arm
     * a refresh are derived from it.
     */
    private int headerHeight;

    /**
     * Copied from onScroll; 0 means the header row is showing, which gates starting a pull and the
     * upward-swipe callback.
     */
    private int firstVisibleItem;
    /**
     * Current header state, one of the constants below; it starts as DONE.
     */
    private int state;

    /**
     * Set when the drag enters RELEASE_TO_REFRESH so that dropping back to PULL_TO_REFRESH plays
     * the reverse arrow flip; cleared on that transition and at the end of each gesture.
     */
    private boolean isBack;
    // 记录Y坐标
    private int headTouchY;
    // 记录是否已经滑到最前面
    private boolean isTouchRecorded;

    private OnRefreshListener refreshListener;

    /**
     * Header state values; a move event does no pull handling while the state is REFRESHING or
     * LOADING.
     */
    private static final int REFRESHING = 2;
    private static final int PULL_TO_REFRESH = 1;
    private static final int RELEASE_TO_REFRESH = 0;
    private static final int DONE = 3;
    private static final int LOADING = 4;
    /* footer */
    private View footerView;
    private TextView footerTextView;
    private ProgressBar footerProgressBar;
    private OnLoadMoreListener loadMoreListener;
    /**
     * Guards startLoadMore against duplicate requests; it stays true until a completion method
     * resets it.
     */
    private boolean isLoading = false;
    /**
     * Turns on the pull-to-refresh half of onTouchEvent; only setRefreshListener sets it.
     */
    private boolean hasRefreshListener;
    /* 最小滑动距离，当进行推拉刷新的touch，回调 */
    private int scrollThreshold = 5;
    /* 设置拖拽滑动监听器 */
    private OnScrollDirectionListener scrollDirectionListener;
    /* 判断是否需要监听向上向下滑动 */
    private boolean hasScrollDirectionListener = false;
    /* boolean变量，判断是否能触发向上滑动 */
    private boolean canTriggerScrollUp = true;
    /* 记录上一次滑动的位置 */
    private int touchStartY;
    private Context context;
    /* 滚动状态监听 */
    private OnScrollStateListener scrollStateListener;

    /**
     * Both constructors keep the context for string lookups and then build the header and footer
     * through initView.
     */
    public PullToRefreshPostsListView(Context context) {
        super(context);
        this.context = context;
        initView(context);
    }

    public PullToRefreshPostsListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(context);
    }

    /**
     * 分发向上或向下滑动
     */
    private void dispatchScrollDirection(int state) {
        // 1 is sent for an upward swipe and 0 for a downward one; with no listener nothing
        // happens.
        if (scrollDirectionListener != null) {
            scrollDirectionListener.onDirectionChanged(state);
        }
    }

    /**
     * 初始化视图
     */
    private void initView(Context context) {
        // A transparent cache color hint stops the list from painting a solid color behind rows
        // while it scrolls.
        setCacheColorHint(context.getResources().getColor(android.R.color.transparent));

        inflater = LayoutInflater.from(context);

        // Inflated with no parent, so its layout params are null until it is added; measureView
        // supplies defaults for that case.
        headerView = (LinearLayout) inflater.inflate(R.layout.pull_down_refresh_head, null);

        arrowImageView = (ImageView) headerView.findViewById(R.id.head_arrowImageView);
        arrowImageView.setMinimumWidth(70);
        arrowImageView.setMinimumHeight(50);
        progressBar = (ProgressBar) headerView.findViewById(R.id.head_progressBar);
        tipsTextView = (TextView) headerView.findViewById(R.id.head_tipsTextView);
        lastUpdatedTextView = (TextView) headerView.findViewById(R.id.head_lastUpdatedTextView);

        // The header is not attached yet, so it is measured by hand to learn its height before the
        // first layout pass.
        measureView(headerView);
        headerHeight = headerView.getMeasuredHeight();

        // A top padding of minus its own height pushes the content out of sight, e.g. a 60 px
        // header gets padding -60.
        headerView.setPadding(0, -1 * headerHeight, 0, 0);
        headerView.invalidate();

        // Added as a non-selectable header, so it sits at position 0 and firstVisibleItem == 0
        // means the header row is on screen.
        addHeaderView(headerView, null, false);
        // The list listens to its own scrolling to keep firstVisibleItem current.
        setOnScrollListener(this);

        // Arrow flip for passing the release point: 0 to -180 degrees about its center, held at
        // the end by fillAfter.
        flipAnimation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        flipAnimation.setInterpolator(new LinearInterpolator());
        flipAnimation.setDuration(250);
        flipAnimation.setFillAfter(true);

        // Reverse flip back to 0 degrees, used when the user pulls back below the release point.
        reverseFlipAnimation = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        reverseFlipAnimation.setInterpolator(new LinearInterpolator());
        reverseFlipAnimation.setDuration(200);
        reverseFlipAnimation.setFillAfter(true);

        state = DONE;
        hasRefreshListener = false;

        // 添加FooterView
        footerView = LayoutInflater.from(context).inflate(R.layout.listfooter_more, null);
        footerView.setVisibility(View.VISIBLE);

        footerProgressBar = (ProgressBar) footerView.findViewById(R.id.pull_to_refresh_progress);
        footerTextView = (TextView) footerView.findViewById(R.id.load_more);
        footerView.setOnClickListener(new ListClickListener(this));
        // 在children list末尾添加View
        addFooterView(footerView);
    }

    /**
     * 计算View宽高
     */
    private void measureView(View view) {
        // Falls back to MATCH_PARENT width and WRAP_CONTENT height when the view has no layout
        // params, as a freshly inflated view without a parent does.
        ViewGroup.LayoutParams p = view.getLayoutParams();
        if (p == null) {
            p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // A parent spec of 0 is UNSPECIFIED with size 0, so the width comes only from the child's
        // own layout width.
        int width = ViewGroup.getChildMeasureSpec(0, 0, p.width);
        int height = p.height;
        int childHeightSpec;
        // Only a positive fixed height is measured exactly; MATCH_PARENT, WRAP_CONTENT and 0 fall
        // to UNSPECIFIED, so the view reports its natural content height.
        if (height > 0) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }

        view.measure(width, childHeightSpec);
    }

    /**
     * 触发加载更多
     */
    public static void triggerLoadMore(PullToRefreshPostsListView listView) {
        // Static route to the private startLoadMore, so its guard against a running load still
        // applies.
        listView.startLoadMore();
    }

    /**
     * 刷新头部内容
     */
    private void updateHeaderState() {
        // Only the DONE and REFRESHING branches change the header padding; during a drag
        // onTouchEvent sets the padding after this call.
        switch (state) {
            case RELEASE_TO_REFRESH:
                arrowImageView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                tipsTextView.setVisibility(View.VISIBLE);
                lastUpdatedTextView.setVisibility(View.VISIBLE);

                arrowImageView.clearAnimation();
                // fillAfter keeps the arrow flipped after the animation ends.
                arrowImageView.startAnimation(flipAnimation);

                tipsTextView.setText(context.getResources().getString(R.string.release_to_refresh));
                break;
            case PULL_TO_REFRESH:
                progressBar.setVisibility(View.GONE);
                tipsTextView.setVisibility(View.VISIBLE);
                lastUpdatedTextView.setVisibility(View.VISIBLE);
                arrowImageView.clearAnimation();
                arrowImageView.setVisibility(View.VISIBLE);

                // 是由RELEASE_To_REFRESH状态转变来的
                if (isBack) {
                    isBack = false;
                    arrowImageView.clearAnimation();
                    arrowImageView.startAnimation(reverseFlipAnimation);
                    tipsTextView.setText(context.getResources().getString(R.string.pull_down_refresh));
                } else {
                    tipsTextView.setText(context.getResources().getString(R.string.pull_down_refresh));
                }
                break;
            case REFRESHING:
                // Zero padding shows the full header in place while the refresh runs.
                headerView.setPadding(0, 0, 0, 0);
                progressBar.setVisibility(View.VISIBLE);
                arrowImageView.clearAnimation();
                arrowImageView.setVisibility(View.GONE);
                tipsTextView.setText(context.getResources().getString(R.string.refresh_ing));
                lastUpdatedTextView.setVisibility(View.VISIBLE);
                break;
            case DONE:
                // Hides the header again by restoring the negative padding from initView.
                headerView.setPadding(0, -1 * headerHeight, 0, 0);
                progressBar.setVisibility(View.GONE);
                arrowImageView.clearAnimation();
                arrowImageView.setImageResource(R.drawable.arrow);
                tipsTextView.setText(context.getResources().getString(R.string.pull_down_refresh));
                lastUpdatedTextView.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * 刷新更多
     */
    private void startLoadMore() {
        // Does nothing with no listener or while a load runs. After a call, isLoading stays true
        // until onLoadMoreComplete, onLoadError or onRefreshComplete clears it.
        if (loadMoreListener != null && !isLoading) {
            isLoading = true;
            footerProgressBar.setVisibility(View.VISIBLE);
            footerTextView.setText(context.getResources().getString(R.string.load_ing));
            loadMoreListener.onLoadMore();
        }
    }

    /**
     * 刷新
     */
    private void notifyRefresh() {
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    /**
     * 通知屏幕状态改变
     */
    public void notifyScrollStateChanged() {
        if (scrollStateListener != null) {
            scrollStateListener.onStateChanged();
        }
    }

    /**
     * 设置Adapter并更新刷新时间
     */
    public void setAdapterWithRefreshTime(BaseAdapter adapter) {
        // The timestamp is written before the adapter is attached and uses the device locale's
        // format.
        lastUpdatedTextView.setText(context.getResources().getString(R.string.lately_refresh) + new Date().toLocaleString());
        super.setAdapter(adapter);
    }

    /**
     * 设置拖拽滑动监听器
     */
    public void setScrollDirectionListener(OnScrollDirectionListener scrollDirectionListener) {
        this.scrollDirectionListener = scrollDirectionListener;
        // The flag turns on the swipe-direction half of onTouchEvent; a null listener still turns
        // it on, and dispatchScrollDirection then does nothing.
        this.hasScrollDirectionListener = true;
    }

    /**
     * 设置上拉加载更多监听
     */
    public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    /**
     * 设置刷新监听
     */
    public void setRefreshListener(OnRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
        this.hasRefreshListener = true;
    }

    /**
     * 刷新完成
     */
    public void onRefreshComplete() {
        // Besides resetting the header to DONE, this clears isLoading and resets the footer label,
        // so it also ends a running load-more; it does not hide the footer spinner.
        state = DONE;
        isLoading = false;
        footerTextView.setText(context.getResources().getString(R.string.load_more));
        lastUpdatedTextView.setText(context.getResources().getString(R.string.lately_refresh) + new Date().toLocaleString());
        updateHeaderState();
    }

    /**
     * 加载更多完成
     */
    public void onLoadMoreComplete() {
        isLoading = false;
        footerView.setVisibility(View.VISIBLE);
        footerProgressBar.setVisibility(View.GONE);
        footerTextView.setText(context.getResources().getString(R.string.load_more));
    }

    /**
     * 加载全部
     */
    public void onLoadAllComplete() {
        // isLoading is left true, so startLoadMore refuses further requests once everything is
        // loaded. It stays that way until onLoadMoreComplete, onLoadError or onRefreshComplete
        // resets it.
        isLoading = true;
        footerView.setVisibility(View.VISIBLE);
        footerProgressBar.setVisibility(View.GONE);
        footerTextView.setText(context.getResources().getString(R.string.load_over));
    }
    
    /**
     * 隐藏底部加载
     */
    public void hideFooter() {
        // GONE removes the footer from view; the completion and error methods make it visible
        // again.
        footerView.setVisibility(View.GONE);
    }

    /**
     * 加载异常
     */
    public void onLoadError() {
        isLoading = false;
        footerView.setVisibility(View.VISIBLE);
        footerProgressBar.setVisibility(View.GONE);
        footerTextView.setText(context.getResources().getString(R.string.load_error));
    }

    /**
     * 开始刷新
     */
    public void startRefreshing() {
        // Starts a refresh from code: it shows the full header with its spinner and calls the
        // listener at once, with no gesture needed.
        state = REFRESHING;
        updateHeaderState();
        notifyRefresh();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Only the first visible position is kept; the touch logic reads it on the next event.
        PullToRefreshPostsListView.this.firstVisibleItem = firstVisibleItem;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Forwards each scroll state change, without the new state value, to the scroll-state
        // listener.
        notifyScrollStateChanged();
    }

    /**
     * 监听屏幕向上和向下滑动
     */
    public static interface OnScrollDirectionListener {
        public void onDirectionChanged(int state);
    }

    /**
     * 监听加载更多
     */
    public static interface OnLoadMoreListener {
        public void onLoadMore();
    }

    /**
     * 刷新监听
     */
    public interface OnRefreshListener {
        public void onRefresh();
    }

    /**
     * 状态监听
     */
    public interface OnScrollStateListener {
        public void onStateChanged();
    }

    /**
     * When both listeners are set, both gesture blocks run on the same event. The event always
     * goes on to ListView, so normal scrolling keeps working.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        /**************** 向上向下滑动事件 *****************/
        int currentY;
        if (hasScrollDirectionListener) {
            switch(event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 记录当前视图距离顶部的位置
                touchStartY = (int) event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                currentY = (int) event.getY();
                // An upward swipe needs the finger to rise at least scrollThreshold pixels while
                // the list is past the top; e.g. down at y=300 and a move to y=294 gives 6 >= 5
                // and sends 1. canTriggerScrollUp then flips, so the next callback can only be
                // downward.
                if (canTriggerScrollUp && touchStartY - currentY >= scrollThreshold && firstVisibleItem != 0) {
                    canTriggerScrollUp = false;
                    touchStartY = currentY;
                    // 向上滑动
                    dispatchScrollDirection(1);
                } else if (!canTriggerScrollUp && currentY - touchStartY >= scrollThreshold) {
                    // After an upward callback, a drop of scrollThreshold from the new baseline
                    // sends 0: from 294, reaching y=299 triggers it.
                    canTriggerScrollUp = true;
                    touchStartY = currentY;
                    // 向下滑动
                    dispatchScrollDirection(0);
                }
                break;
            case MotionEvent.ACTION_UP:
                break;
            }
        }
        /**************** 推拉刷新 *****************/
        if (hasRefreshListener) {
            switch(event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The start point is taken only when the header row is visible, so a pull is
                // measured from where the list reached the top.
                if (firstVisibleItem == 0 && !isTouchRecorded) {
                    isTouchRecorded = true;
                    headTouchY = (int) event.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
                // Releasing in PULL_TO_REFRESH hides the header, and releasing in
                // RELEASE_TO_REFRESH starts the refresh. A running refresh keeps its header.
                if (state != REFRESHING && state != LOADING) {
                    if (state == PULL_TO_REFRESH) {
                        state = DONE;
                        updateHeaderState();
                    }
                    if (state == RELEASE_TO_REFRESH) {
                        state = REFRESHING;
                        updateHeaderState();
                        notifyRefresh();
                    }
                }
                isTouchRecorded = false;
                isBack = false;
                break;
            case MotionEvent.ACTION_MOVE:
                currentY = (int) event.getY();
                // If the list reaches the top in the middle of a drag, the baseline is taken at
                // that moment.
                if (!isTouchRecorded && firstVisibleItem == 0) {
                    isTouchRecorded = true;
                    headTouchY = currentY;
                }
                // The checks below are separate ifs, so one event can pass through several states.
                // A RELEASE_TO_REFRESH that drops to PULL_TO_REFRESH is checked again by the next
                // block, and a DONE that becomes PULL_TO_REFRESH gets its padding in the same
                // event.
                if (state != REFRESHING && isTouchRecorded && state != LOADING) {
                    if (state == RELEASE_TO_REFRESH) {
                        // setSelection(0) keeps the list pinned at the top while the header is
                        // pulled.
                        setSelection(0);
                        // The drag is divided by 3, so a 60 px header needs 180 px of finger
                        // travel to arm. Dragging back under that returns to PULL_TO_REFRESH, and
                        // at or above the start point returns to DONE.
                        if (((currentY - headTouchY) / 3 < headerHeight) && (currentY - headTouchY > 0)) {
                            state = PULL_TO_REFRESH;
                            updateHeaderState();
                        } else if (currentY - headTouchY <= 0) {
                            state = DONE;
                            updateHeaderState();
                        }
                    }
                    if (state == PULL_TO_REFRESH) {
                        setSelection(0);
                        if ((currentY - headTouchY) / 3 >= headerHeight) {
                            state = RELEASE_TO_REFRESH;
                            // isBack lets the reverse arrow flip play if the user pulls back under
                            // the threshold.
                            isBack = true;
                            updateHeaderState();
                        } else if (currentY - headTouchY <= 0) {
                            state = DONE;
                            updateHeaderState();
                        }
                    }
                    if (state == DONE && currentY - headTouchY > 0) {
                        state = PULL_TO_REFRESH;
                        updateHeaderState();
                    }
                    if (state == PULL_TO_REFRESH) {
                        // The header grows by a third of the drag: with a 60 px header, a 90 px
                        // drag gives padding -60 + 30 = -30, half shown.
                        headerView.setPadding(0, -1 * headerHeight + (currentY - headTouchY) / 3, 0, 0);
                    }
                    
                    if (state == RELEASE_TO_REFRESH) {
                        // Past the threshold the padding goes positive, e.g. a 240 px drag gives
                        // 80 - 60 = 20, leaving space above the header content.
                        headerView.setPadding(0, (currentY - headTouchY) / 3 - headerHeight, 0, 0);
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture resets through onRefreshComplete, which also sets DONE if a
                // refresh was running.
                onRefreshComplete();
                isTouchRecorded = false;
                isBack = false;
                break;
            }
        }
        return super.onTouchEvent(event);
    }
}
