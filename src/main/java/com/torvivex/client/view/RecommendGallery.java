/*
 * Gallery meant to sit inside a ViewPager. On each dispatched, intercepted and handled touch event
 * it asks the pager not to intercept, so horizontal swipes move the gallery instead of the pager.
 * Flings are turned into single left or right key steps, so one fling moves by one item.
 */
package com.torvivex.client.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

public class RecommendGallery extends Gallery implements GestureDetector.OnGestureListener {
	
	private ViewPager viewPager;
	
	public RecommendGallery(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);  
        // Static transformations are enabled so getChildStaticTransformation is consulted for each
        // child.
        setStaticTransformationsEnabled(true);  
    }  
  
    public RecommendGallery(Context context, AttributeSet attrs) {  
        super(context, attrs);  
        setStaticTransformationsEnabled(true);  
    }  
  
    public RecommendGallery(Context context) {  
        super(context);  
        setStaticTransformationsEnabled(true);  
    }
    
    public void setViewPager(ViewPager viewPager) {  
        this.viewPager = viewPager;  
    }  
    
    @Override  
    public boolean dispatchTouchEvent(MotionEvent ev) {  
        if (viewPager != null) {  
            // Requested again on each event because a parent clears the disallow flag when a new
            // gesture starts.
            viewPager.requestDisallowInterceptTouchEvent(true);  
        }  
        return super.dispatchTouchEvent(ev);  
    } 
	
	@Override
	public long getSelectedItemId() {
		return super.getSelectedItemId();
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		int keyCode;
		// A finger moving right (e2 right of e1) shows the previous item, as DPAD_LEFT does; any
		// other fling, including one with no horizontal movement, goes right.
		if(isScrollingLeft(e1, e2)) {
			keyCode = KeyEvent.KEYCODE_DPAD_LEFT;
		}else {
			keyCode = KeyEvent.KEYCODE_DPAD_RIGHT;
		}
		// Fling velocity is ignored; the key handler moves the selection by one position.
		return onKeyDown(keyCode, null);
	}
	
	private boolean isScrollingLeft(MotionEvent e1, MotionEvent e2) {
		return e2.getX() > e1.getX();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (viewPager != null) {  
            viewPager.requestDisallowInterceptTouchEvent(true);  
        }
		// Asked here too, so the pager stays out even when the gallery takes over the gesture.
		return super.onInterceptTouchEvent(ev);
	}

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (viewPager != null) {
            viewPager.requestDisallowInterceptTouchEvent(true);
        }

        return super.onTouchEvent(event);
    }
}
