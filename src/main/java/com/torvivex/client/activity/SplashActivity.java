/*
 * Splash screen that initialises AppBootstrap with this context before SplashPresenter shows the
 * splash. onKeyDown returns false for every key without calling super, which skips the default key
 * handling. onDestroy drops the presenter and asks for garbage collection.
 */
package com.torvivex.client.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;

import unnamed.AppBootstrap;
import unnamed.SplashPresenter;

/**
 * 闪屏
 * 
 */
public class SplashActivity extends BaseActivity {

	SplashPresenter splashHelper = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppBootstrap.getInstance().init((Context) this);
		splashHelper = new SplashPresenter(this);
		splashHelper.showSplash();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		splashHelper = null;
		System.gc();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

}
