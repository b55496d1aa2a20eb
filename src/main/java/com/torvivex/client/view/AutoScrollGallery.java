/*
 * Scrolls a Gallery by itself, using a Timer that fires every five seconds and a Handler that
 * receives its messages. Scrolling starts when the view is attached and stops when it is detached.
 * It is paused from a touch's down until its up or cancel. startAutoScroll always stops first, so
 * this class runs at most one timer at a time.
 */
package com.torvivex.client.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Gallery;

import java.util.Timer;

import unnamed.GalleryScrollHandler;
import unnamed.AutoScrollGalleryTask;

/**
 * Gallery that moves on to its next item by itself every few seconds while it is on screen. A
 * touch pauses the scrolling until the finger is lifted, and keeps the enclosing pagers from
 * taking the swipe.
 */
public class AutoScrollGallery extends Gallery {

	/** 自动滚动间隔 */
	private static final long SCROLL_PERIOD = 5000L;

	private Handler scrollHandler = new GalleryScrollHandler(this);
	private Timer timer = null;

	public AutoScrollGallery(Context context) {
		super(context);
	}

	public AutoScrollGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AutoScrollGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public static Handler getScrollHandler(AutoScrollGallery gallery) {
		return gallery.scrollHandler;
	}

	/**
	 * The timer thread only sends message 1; the move itself runs on the handler's thread.
	 */
	private void startAutoScroll() {
		stopAutoScroll();
		timer = new Timer();
		// The first tick comes after 5 s and then every 5 s. A new Timer is made each time because
		// a cancelled Timer cannot be scheduled again.
		timer.schedule(new AutoScrollGalleryTask(this), SCROLL_PERIOD, SCROLL_PERIOD);
	}

	private void stopAutoScroll() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		// Drops a message already queued by the last tick, so no move happens after stopping.
		scrollHandler.removeMessages(1);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		startAutoScroll();
	}

	@Override
	protected void onDetachedFromWindow() {
		// The timer is stopped before the view leaves the window, so no tick posts for a detached
		// gallery.
		stopAutoScroll();
		super.onDetachedFromWindow();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// The gallery sits in the plaza's pagers; a swipe that starts on it scrolls the gallery.
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			stopAutoScroll();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Each lift restarts the full five-second wait.
			startAutoScroll();
			break;
		default:
			break;
		}
		return super.onTouchEvent(event);
	}
}
