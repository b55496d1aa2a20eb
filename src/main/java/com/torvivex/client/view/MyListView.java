package com.torvivex.client.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 	This "hack" adds the height of all ListView elements to itself, thus forcing
 * 	a scroll view to allow the ListView to render out properly.
 *
 */
public class MyListView extends ListView {
 public MyListView(Context context, AttributeSet attrs, int defStyle) {
	 super(context, attrs, defStyle);
 }

 public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
 }

 @Override
 public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
     // The top two bits of a measure spec hold the mode, so MAX_VALUE >> 2 is the largest size
     // that fits. AT_MOST then lets the list take its full content height.
     int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
     super.onMeasure(widthMeasureSpec, expandSpec);
 }
}
