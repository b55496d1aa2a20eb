/*
 * Stand-in for android.support.v4.widget.SwipeRefreshLayout of the support library (not in
 * support-v4 r7; later versions are AARs), written from the app's callers, which use its
 * obfuscated member names: a(boolean) = setRefreshing, a(int...) = setColorSchemeResources,
 * a(a) = setOnRefreshListener, interface a = OnRefreshListener.
 */
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Wraps a scrolling view: pulling it down while it is at its top shows a spinner and tells the
 * listener to refresh; the app hides the spinner with {@code a(false)} when done.
 */
public class SwipeRefreshLayout extends FrameLayout {

    /** OnRefreshListener. */
    public interface a {
        void onRefresh();
    }

    private a listener;
    private boolean refreshing;
    private int[] colorSchemeResources = new int[0];
    private ProgressBar spinner;

    private final int touchSlop;
    private final float pullDistance;
    private float downY;
    private boolean pulling;

    public SwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        pullDistance = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 64, getResources().getDisplayMetrics());
    }

    /** setRefreshing: shows or hides the spinner (the listener is not told). */
    public void a(boolean refreshing) {
        this.refreshing = refreshing;
        if (refreshing && spinner == null) {
            // The spinner is a plain indeterminate ProgressBar that appears only once refreshing
            // starts, unlike the support library, which draws a circle that follows the finger
            // during the pull.
            spinner = new ProgressBar(getContext());
            spinner.setIndeterminate(true);
            addView(spinner, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                    Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        }
        if (spinner != null) {
            spinner.setVisibility(refreshing ? View.VISIBLE : View.GONE);
        }
    }

    /** setColorSchemeResources: the colours of the spinner. */
    public void a(int... colorResIds) {
        // The colours are only stored and never applied to the spinner, unlike the support
        // library, which colours its progress circle with them.
        colorSchemeResources = colorResIds.clone();
    }

    /** setOnRefreshListener. */
    public void a(a listener) {
        this.listener = listener;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public int[] getColorSchemeResources() {
        return colorSchemeResources.clone();
    }

    /** What a completed pull-down does: shows the spinner and tells the listener. */
    public void pullToRefresh() {
        if (refreshing) {
            return;
        }
        a(true);
        if (listener != null) {
            listener.onRefresh();
        }
    }

    private View target() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != spinner) {
                return getChildAt(i);
            }
        }
        return null;
    }

    private boolean canChildScrollUp() {
        View target = target();
        return target != null && target.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled() || refreshing || canChildScrollUp()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (ev.getY() - downY > touchSlop) {
                    pulling = true;
                }
                break;
            default:
                break;
        }
        return pulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!refreshing && ev.getY() - downY > touchSlop) {
                    pulling = true;
                }
                return true;
            case MotionEvent.ACTION_UP:
                boolean pulled = pulling && ev.getY() - downY >= pullDistance;
                pulling = false;
                if (pulled) {
                    pullToRefresh();
                }
                return true;
            default:
                pulling = false;
                return true;
        }
    }
}
