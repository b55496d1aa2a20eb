/*
 * Leaves the back key's result to each subclass: onKeyDown returns whatever handleBackKey returns,
 * skipping BaseActivity's call to onBackPressed, while other keys still go to BaseActivity.
 */
package com.torvivex.client.activity;

import android.os.Bundle;
import android.view.KeyEvent;

public abstract class BasePostThreadActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return handleBackKey();
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * The returned value becomes onKeyDown's result, so true marks the back key as consumed.
	 */
	protected abstract boolean handleBackKey();

}
