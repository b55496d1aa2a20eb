/*
 * Home screen: onCreate starts location through ImManager, builds and refreshes the PageManager
 * pages, and loads user data when the token is not empty. An action_id of 4098 in the launch
 * intent opens UpdateDialogActivity with a string resource id as its message and initialises
 * AppBootstrap. It then registers three broadcast receivers, posts an ImConnectRunnable after one
 * second and starts IMInfoService; onDestroy unregisters the receivers and releases the pages. The
 * first back press only shows a toast and schedules a MainRefreshTimerTask; a press while hasQuit
 * is set goes to the base class.
 */
package com.torvivex.client.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.torvivex.client.activity5629.R;

import java.util.Timer;
import java.util.TimerTask;

import unnamed.AppBootstrap;
import unnamed.ForceLogoutReceiver;
import unnamed.ImConnectRunnable;
import unnamed.ImLoginReceiver;
import unnamed.ImManager;
import unnamed.MainRefreshReceiver;
import unnamed.MainRefreshTimerTask;
import unnamed.PageManager;
import unnamed.PrefsUtils;

/**
 * 客户端首页
 */
public class MainActivity extends BaseActivity {

	PageManager pageHelper = null;
	/**
	 * Set on the first back press; while true, the next back press falls through to default
	 * handling. The static setExitPending lets outside code change it.
	 */
	private boolean hasQuit = false;
	private int init_item = 0;

	private BroadcastReceiver msgReceiver = new MainRefreshReceiver(this);
	private BroadcastReceiver offlineReceiver = new ForceLogoutReceiver(this);
	private BroadcastReceiver loginReceiver = new ImLoginReceiver(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		Log.i("Torvivex", "MainActivity start...");
		ImManager.getInstance().startLocation(this);
		this.pageHelper = new PageManager(this);
		this.pageHelper.initPages();
		this.refresh();
		if (!"".equals(PrefsUtils.getToken(this))) {
			this.pageHelper.loadUserData();
		}

		Intent intent = getIntent();
		// A missing action_id defaults to 0 and takes no extra step.
		switch (intent.getIntExtra("action_id", 0)) {
		case 4098: {
			Intent subIntent = new Intent(this, UpdateDialogActivity.class);
			subIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			subIntent.putExtra("message",
					R.string.uncaught_exception_tis);
			this.startActivity(subIntent);

			AppBootstrap bootstrap = AppBootstrap.getInstance();
			bootstrap.init((Context) this);
			break;
		}
		default:
			break;
		}
		// Action names are built from the package name, so only broadcasts using this package's
		// prefix reach these receivers.
		registerReceiver(msgReceiver, new IntentFilter(getPackageName()
				+ ".MoChat.NewMsg"));
		registerReceiver(loginReceiver, new IntentFilter(getPackageName()
				+ ".MoChat.Login"));
		registerReceiver(offlineReceiver, new IntentFilter(getPackageName()
				+ ".MoChat.KICKED_OFFLINE"));

		Handler handlerRun = new Handler();
		// The Handler is bound to the calling main thread, so ImConnectRunnable runs there after
		// 1000 ms.
		handlerRun.postDelayed(new ImConnectRunnable(this), 1000);

		Intent intentForService = new Intent(this, IMInfoService.class);
		startService(intentForService);
	}

	/**
	 * 退出程序
	 */
	@Override
	protected void onDestroy() {

		super.onDestroy();

		// Each of the three receivers registered in onCreate is unregistered here; a receiver
		// added there needs a matching line here, since unregistering one never registered throws.
		this.unregisterReceiver(loginReceiver);
		this.unregisterReceiver(msgReceiver);
		this.unregisterReceiver(offlineReceiver);

		if (pageHelper != null) {
			pageHelper.release();
			pageHelper = null;
		}
		System.gc();
	}

	/**
	 * 回退按钮
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean result;
		// With page item 1 current and its page backable, any key, not only back, is consumed and
		// sent to goBack.
		if (pageHelper != null && pageHelper.getCurrentPage() != null
				&& pageHelper.getCurrentItem() == 1
				&& pageHelper.getCurrentPage().isBackable()) {
			pageHelper.getCurrentPage().goBack();
			result = true;
		} else {         
			if (keyCode != KeyEvent.KEYCODE_BACK) {
				result = super.onKeyDown(keyCode, event);
			} else {
				result = handleBackKey(keyCode, event);
			}
		}
		return result;
	}

	private boolean handleBackKey(int keyCode, KeyEvent event) {
		boolean result;
		if (!hasQuit) {
			hasQuit = true;
			Toast.makeText(this, "\u518d\u6309\u4e00\u6b21\u9000\u51fa\u7a0b\u5e8f",
					Toast.LENGTH_SHORT).show();
			Timer exitTimer = new Timer();
			TimerTask timerTask = new MainRefreshTimerTask(this);
			exitTimer.schedule(timerTask, 2000);
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	public static void setExitPending(MainActivity mainActivity, boolean b) {
		mainActivity.hasQuit = b;
	}

	public static void requestRefresh(MainActivity mainActivity) {
		mainActivity.refresh();
	}

	private void refresh() {

		if (pageHelper != null) {
			pageHelper.refresh();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {

		if (pageHelper != null) {
			init_item = pageHelper.getCurrentItem();

		}
		// If pageHelper is null, the last stored init_item is saved instead.
		outState.putInt("currentItem", init_item);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {

		super.onRestoreInstanceState(savedInstanceState);
		init_item = savedInstanceState.getInt("currentItem");
		if (pageHelper != null) {
			pageHelper.setCurrentItem(init_item);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// Results reach the pages after the base class has handled them.
		pageHelper.dispatchActivityResult(requestCode, resultCode, data);
	}
}
