/*
 * Shows a shared resource page through ResShareView, built from the intent's "resUrl" and "title".
 * The back key first steps back through the helper's WebView history and leaves the activity only
 * when there is no earlier page.
 */
package com.torvivex.client.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import unnamed.ResShareView;

/**
 * 资源分享
 * 
 */
public class ResShareActivity extends BaseActivity implements View.OnClickListener {
	private ResShareView shareHelper;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		String url = intent.getStringExtra("resUrl");
		String title = intent.getStringExtra("title");

		shareHelper = new ResShareView();
		shareHelper.setupPage(this, url, title);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// When there is history, the key is consumed (true) and the activity stays open.
		if (keyCode == KeyEvent.KEYCODE_BACK && shareHelper.webView.canGoBack()) {// 表示按返回键
			shareHelper.webView.goBack(); // 后退
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

}
