/*
 * Adds to Gallery only a public GalleryEventListener, set through setGalleryEventListener or
 * directly. The three constructors pass straight through, so the gallery can be made in code or
 * inflated from a layout.
 */
package com.torvivex.client.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

import unnamed.GalleryEventListener;

/**
 * Picture gallery of the ad row in a thread header and of the big-picture screen. Its owner
 * reports gallery events through eventListener.
 */
public class AdGallery extends Gallery {

	/**
	 * The field is public, so owners may read or replace it without the setter.
	 */
	public GalleryEventListener eventListener;

	public AdGallery(Context context) {
		super(context);
	}

	public AdGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AdGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setGalleryEventListener(GalleryEventListener listener) {
		this.eventListener = listener;
	}
}
