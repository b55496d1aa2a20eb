/*
 * Adds a pull-to-refresh header to ListView with the same state machine as the posts list, plus a
 * footer that is attached on demand and loads more on its own. The header is measured and hidden
 * by a negative top padding. While refreshEnabled is set, onTouchEvent moves it through DONE,
 * PULL_TO_REFRESH, RELEASE_TO_REFRESH and REFRESHING. Only showFooter adds the footer; once it is
 * attached, onScroll calls startLoadMore when the last row comes into view. The owner ends each
 * load with onLoadComplete or onLoadAllComplete, and each refresh with onRefreshComplete.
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

public class PullToRefreshRightListView extends ListView implements AbsListView.OnScrollListener {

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
     * Measured header height; the hidden padding and the arming distance of a pull both come from
     * it.
     */
    private int headerHeight;
    private int headerWidth;

    /**
     * Updated in onScroll; 0 means the header row is visible, which a pull requires.
     */
    private int firstVisibleItem;
    private int state;

    /**
     * Marks that the drag passed the release point, so falling back below it plays the reverse
     * arrow flip.
     */
    private boolean isBack;
    // 记录Y坐标
    private int headTouchY;
    // 记录是否已经滑到最前面
    private boolean isTouchRecorded;

    private OnRefreshListener refreshListener;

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
     * Keeps onScroll from starting a second load while one is running.
     */
    private boolean isLoading = false;
    /**
     * Gates the pull-to-refresh code in onTouchEvent; setRefreshListener turns it on and
     * setRefreshEnabled can switch it either way.
     */
    private boolean refreshEnabled;
    private Context context;
    /**
     * Compared with totalItemCount in onScroll before an automatic load is tried.
     */
    private int lastTotalCount = 0;
    /**
     * Tracks whether the footer is in the list; automatic loading only runs while it is.
     */
    private boolean isFooterAdded = false;

    public PullToRefreshRightListView(Context context) {
        super(context);
        this.context = context;
        initView(context);
    }

    public PullToRefreshRightListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(context);
    }

    /**
     * 初始化视图
     */
    private void initView(Context context) {
        setCacheColorHint(context.getResources().getColor(android.R.color.transparent));

        inflater = LayoutInflater.from(context);

        // Inflated without a parent and given the row background color so it matches the list
        // rows.
        headerView = (LinearLayout) inflater.inflate(R.layout.pull_down_refresh_head, null);
        headerView.setBackgroundResource(R.color.right_listview_row_back);
        arrowImageView = (ImageView) headerView.findViewById(R.id.head_arrowImageView);
        arrowImageView.setMinimumWidth(70);
        arrowImageView.setMinimumHeight(50);
        progressBar = (ProgressBar) headerView.findViewById(R.id.head_progressBar);
        tipsTextView = (TextView) headerView.findViewById(R.id.head_tipsTextView);
        lastUpdatedTextView = (TextView) headerView.findViewById(R.id.head_lastUpdatedTextView);

        // Measured by hand because the header has no parent yet and has not been laid out.
        measureView(headerView);
        headerHeight = headerView.getMeasuredHeight();
        headerWidth = headerView.getMeasuredWidth();

        // Padding of minus the header height keeps it out of sight until a pull starts.
        headerView.setPadding(0, -1 * headerHeight, 0, 0);
        headerView.invalidate();
        Log.v("size", "width:" + headerWidth + " height:" + headerHeight);
        // As a non-selectable header at position 0, its visibility is what firstVisibleItem == 0
        // reports.
        addHeaderView(headerView, null, false);
        setOnScrollListener(this);

        // Flip of the arrow to -180 degrees once the pull is far enough to release; fillAfter
        // keeps the end angle.
        flipAnimation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        flipAnimation.setInterpolator(new LinearInterpolator());
        flipAnimation.setDuration(250);
        flipAnimation.setFillAfter(true);

        // Flip back to 0 degrees when the pull falls under the release point.
        reverseFlipAnimation = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        reverseFlipAnimation.setInterpolator(new LinearInterpolator());
        reverseFlipAnimation.setDuration(200);
        reverseFlipAnimation.setFillAfter(true);

        state = DONE;
        refreshEnabled = false;

        // The footer is built here but not added; showFooter attaches it.
        footerView = LayoutInflater.from(context).inflate(R.layout.listfooter_more, null);
        footerView.setVisibility(View.VISIBLE);

        footerProgressBar = (ProgressBar) footerView.findViewById(R.id.pull_to_refresh_progress);
        footerTextView = (TextView) footerView.findViewById(R.id.load_more);
        footerTextView.setText(R.string.loading_next_page);
    }

    /**
     * 计算View宽高
     */
    private void measureView(View view) {
        // A freshly inflated view has no layout params, so MATCH_PARENT by WRAP_CONTENT is
        // assumed.
        ViewGroup.LayoutParams p = view.getLayoutParams();
        if (p == null) {
            p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // With a parent spec of 0 (UNSPECIFIED, size 0), the width depends only on the child's
        // layout width.
        int width = ViewGroup.getChildMeasureSpec(0, 0, p.width);
        int height = p.height;
        int childHeightSpec;
        // Only a positive fixed height is measured exactly; every other height is measured
        // unbounded to get the content's natural height.
        if (height > 0) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }

        view.measure(width, childHeightSpec);
    }

    /**
     * 刷新头部内容
     */
    private void updateHeaderState() {
        // Redraws the header for the current state; during a drag, onTouchEvent sets the padding
        // afterwards.
        switch (state) {
            case RELEASE_TO_REFRESH:
                arrowImageView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                tipsTextView.setVisibility(View.VISIBLE);
                lastUpdatedTextView.setVisibility(View.VISIBLE);

                arrowImageView.clearAnimation();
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
                // Full header shown in place while refreshing.
                headerView.setPadding(0, 0, 0, 0);
                progressBar.setVisibility(View.VISIBLE);
                arrowImageView.clearAnimation();
                arrowImageView.setVisibility(View.GONE);
                tipsTextView.setText(context.getResources().getString(R.string.refresh_ing));
                lastUpdatedTextView.setVisibility(View.VISIBLE);
                break;
            case DONE:
                // Back to the hidden padding from initView.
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
        // Runs only with a listener and no load in progress; isLoading then blocks onScroll until
        // a completion method clears it.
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

    public void showFooter() {
        // Attaching the footer also enables automatic loading in onScroll.
        addFooterView(footerView);
        isFooterAdded = true;
    }

    /**
     * 设置Adapter并更新刷新时间
     */
    public void setAdapterWithRefreshTime(BaseAdapter adapter) {
        // Writes the last-refresh time, then attaches the adapter.
        lastUpdatedTextView.setText(context.getResources().getString(R.string.lately_refresh) + new Date().toLocaleString());
        super.setAdapter(adapter);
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
        this.refreshEnabled = true;
    }

    public void setRefreshEnabled(boolean isEnable) {
        // Turning it off stops pull handling for new events but leaves the current header state as
        // it is.
        refreshEnabled = isEnable;
    }

    public void removeFooter() {
        // With the footer removed, onScroll no longer starts loads.
        removeFooterView(footerView);
        isFooterAdded = false;
    }

    /**
     * 刷新完成
     */
    public void onRefreshComplete() {
        // Also clears isLoading, so an unfinished load-more no longer blocks the next one.
        state = DONE;
        isLoading = false;
        lastUpdatedTextView.setText(context.getResources().getString(R.string.lately_refresh) + new Date().toLocaleString());
        updateHeaderState();
    }

    /**
     * 加载完成
     */
    public void onLoadComplete() {
        // Clears the guard and hides the spinner; the footer stays attached, so reaching the end
        // again triggers the next load.
        isLoading = false;
        footerProgressBar.setVisibility(View.GONE);
        footerTextView.setText(context.getResources().getString(R.string.load_ing));
    }

    /**
     * 加载全部完成
     */
    public void onLoadAllComplete() {
        // Hides the spinner and shows the finished label; isLoading is cleared as well.
        isLoading = false;
        footerProgressBar.setVisibility(View.GONE);
        footerTextView.setText(context.getResources().getString(R.string.load_over));
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        PullToRefreshRightListView.this.firstVisibleItem = firstVisibleItem;
        {
            // Example: 20 items, first visible 12 and 8 visible gives 12 + 8 = 20, so the last row
            // is on screen and startLoadMore runs. onScroll fires repeatedly, and isLoading keeps
            // that to one request.
            if (totalItemCount != lastTotalCount) {
                if (firstVisibleItem + visibleItemCount == totalItemCount && isFooterAdded) {
                    startLoadMore();
                }
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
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
     * The pull gesture is handled only while refreshEnabled is set; the event then always goes to
     * ListView for normal scrolling.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int currentY;
        /**************** 推拉刷新 *****************/
        if (refreshEnabled) {
            switch(event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The baseline for the pull is taken only with the header row visible.
                if (firstVisibleItem == 0 && !isTouchRecorded) {
                    isTouchRecorded = true;
                    headTouchY = (int) event.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
                // Release cancels a short pull and starts a refresh after a long one; REFRESHING
                // and LOADING are left alone.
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
                // A drag that reaches the top midway takes its baseline at that point.
                if (!isTouchRecorded && firstVisibleItem == 0) {
                    isTouchRecorded = true;
                    headTouchY = currentY;
                }
                // These ifs run in sequence, so a single move can change state and then set the
                // padding for the new state.
                if (state != REFRESHING && isTouchRecorded && state != LOADING) {
                    if (state == RELEASE_TO_REFRESH) {
                        setSelection(0);
                        // With the drag divided by 3, a 60 px header arms at 180 px of travel;
                        // less than that returns to PULL_TO_REFRESH, and none at all to DONE.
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
                        // Crossing the threshold arms the refresh and sets isBack for a possible
                        // reverse flip.
                        if ((currentY - headTouchY) / 3 >= headerHeight) {
                            state = RELEASE_TO_REFRESH;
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
                        // Padding follows a third of the drag: a 90 px drag on a 60 px header
                        // gives -30.
                        headerView.setPadding(0, -1 * headerHeight + (currentY - headTouchY) / 3, 0, 0);
                    }
                    
                    if (state == RELEASE_TO_REFRESH) {
                        // Past the threshold the padding turns positive, e.g. 240 px of drag gives
                        // 20.
                        headerView.setPadding(0, (currentY - headTouchY) / 3 - headerHeight, 0, 0);
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // On cancel the header resets through onRefreshComplete, even if a refresh was
                // running.
                onRefreshComplete();
                isTouchRecorded = false;
                isBack = false;
                break;
            }
        }
        return super.onTouchEvent(event);
    }
}
