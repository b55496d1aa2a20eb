/*
 * A full-screen, title-less, portrait splash that schedules two messages on SplashYmHandler: code
 * 1 after 500 ms and code 2 after 2000 ms. The first-visit flag is read before saveFirstVisit
 * records the visit, so code 2 carries the value from before this launch. A result code of 10045
 * from an activity it started opens MainActivity and closes the splash. The back button does
 * nothing.
 */
package com.torvivex.client.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import unnamed.PrefsUtils;
import unnamed.SplashYmHandler;

public class SplashYmActivity extends Activity {
	boolean skipped = false;
	private Handler handler = new SplashYmHandler(this);

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the result code 10045 leads on to MainActivity; any other result leaves the splash
		// open.
		if (resultCode == 10045) {
			Intent intent = new Intent(SplashYmActivity.this, MainActivity.class);
			startActivity(intent);
			finish();
		}
	}

	@Override
	public void onBackPressed() {
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

		} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window flags and feature are requested in onCreate, before any content exists.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Log.i("torvivex", "SplashYm start...");

		boolean fristTime = PrefsUtils.shouldShowGuide(this);
		PrefsUtils.saveFirstVisit(this);// 设置不是第一次了
		Message msg = handler.obtainMessage();
		msg.what = 1;
		handler.sendMessageDelayed(msg, 500);
		Message msg2 = handler.obtainMessage();
		msg2.what = 2;
		// arg1 is 1 when the guide is due and 0 otherwise.
		msg2.arg1 = fristTime ? 1 : 0;
		handler.sendMessageDelayed(msg2, 2000);
	}

	@Override
	protected void onResume() {
		// Portrait is forced on every resume, before super.onResume runs.
		if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		super.onResume();
	}
}
