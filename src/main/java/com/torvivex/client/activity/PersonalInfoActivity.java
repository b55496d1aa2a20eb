/*
 * Edits the user's profile through a PersonalInfoPage helper, which is set up with this activity
 * and then asked to load the user's info; activity results reach the helper before the base class.
 */
package com.torvivex.client.activity;

import android.content.Intent;
import android.os.Bundle;

import unnamed.PersonalInfoPage;

/**
 * 修改个人信息
 */
public class PersonalInfoActivity extends BaseActivity {

	private PersonalInfoPage infoHelper = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		this.infoHelper = new PersonalInfoPage();
		this.infoHelper.onCreate(this);
		this.infoHelper.loadUserInfo();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		this.infoHelper.onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}
}
