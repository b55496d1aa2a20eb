/*
 * Hosts the settings screen: SettingsPage builds its content into the main_view layout and also
 * receives activity results and every onStart. The back key sets RESULT_OK, finishes and consumes
 * the key.
 */
package com.torvivex.client.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.torvivex.client.activity5629.R;

import unnamed.SettingsPage;

/**
 * 设置
 * 
 */
public class SetActivity extends BaseActivity implements View.OnClickListener {

	private SettingsPage settingsHelper;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// handleActivityResult takes resultCode before requestCode, which is the reverse of this
		// method's own parameter order.
		settingsHelper.handleActivityResult(resultCode, requestCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		LinearLayout l = (LinearLayout) findViewById(R.id.main_view);
		settingsHelper = new SettingsPage();
		settingsHelper.setupView(this, l);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(Activity.RESULT_OK);
			finish();
			onBackPressed();
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	@Override
	protected void onStart() {
		super.onStart();
		// onStart runs on first display and again on each return from the stopped state, so
		// onShown can run many times.
		settingsHelper.onShown();
	}

}
