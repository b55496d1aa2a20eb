/*
 * Runs the sign screen through SignPresenter: init binds it to this activity, and querySignStatus
 * starts the status lookup at once. Activity results reach the presenter before super. The back
 * key sets RESULT_OK, finishes and consumes the key.
 */
package com.torvivex.client.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import unnamed.SignPresenter;

public class SignActivity extends BaseActivity {
	private SignPresenter signHelper;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		signHelper.onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		signHelper = new SignPresenter();
		signHelper.init(this);
		signHelper.querySignStatus();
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
}
