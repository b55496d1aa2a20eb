package com.torvivex.client.activity;

import android.content.Intent;
import android.os.Bundle;

import unnamed.UserInfoPage;

/**
 * Hands the screen to a UserInfoPage presenter, built from the "uid" extra.
 */
public class UserInfoActivity extends BaseActivity{
	
	private UserInfoPage presenter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		// Null if the intent has no "uid" extra; it is passed on as is.
		String userId = intent.getStringExtra("uid");
		
		presenter = new UserInfoPage();
		// init must run before loadUserInfo.
		presenter.init(this, userId);
		presenter.loadUserInfo();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// presenter is set in onCreate, so results always reach it before the superclass sees
		// them.
		presenter.onLoginReturned(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}
}
