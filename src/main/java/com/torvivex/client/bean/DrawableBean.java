/*
 * Pairs a Drawable with a boolean greater flag. The flag defaults to false, and the class defines
 * no toString.
 */
package com.torvivex.client.bean;

import android.graphics.drawable.Drawable;

/**
 * drawable类
 *
 */
public class DrawableBean {

	private Drawable drawable;
	private boolean greater;
	
	public Drawable getDrawable() {
		return drawable;
	}
	public boolean isGreater() {
		return greater;
	}
	public void setDrawable(Drawable drawable) {
		this.drawable = drawable;
	}
	public void setGreater(boolean greater) {
		this.greater = greater;
	}

	
}
