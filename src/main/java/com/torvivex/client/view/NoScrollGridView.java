/*
 * Makes a GridView measure itself at the full height of its content, so it shows every row instead
 * of scrolling.
 */
package com.torvivex.client.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class NoScrollGridView extends GridView {
	private boolean fullHeight;

	public NoScrollGridView(Context context) {
		super(context);
		fullHeight = true;
	}

	public NoScrollGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		fullHeight = true;
	}

	public NoScrollGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		fullHeight = true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		// 这里比较重要，重新整了一下高度。让gridview全部显示出来，不然会出现滚动条
		// 重新定义大小
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		// MeasureSpec keeps the mode in the top two bits, so shifting right by 2 gives the largest
		// size that fits as the AT_MOST limit.
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

}
