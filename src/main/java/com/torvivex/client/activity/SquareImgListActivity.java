/*
 * Shows a picture list through SquarePicListPage, given both "meng_id" and "jiong_id". The first
 * page comes from "meng_id" only when optionId is 1; any other value, including the default 0,
 * uses "jiong_id".
 */
package com.torvivex.client.activity;

import android.content.Intent;
import android.os.Bundle;

import unnamed.SquarePicListPage;

public class SquareImgListActivity extends BaseActivity {
	private SquarePicListPage listHelper = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		listHelper = new SquarePicListPage();
		int optionId = intent.getIntExtra("optionId", 0);
		String jiongId = intent.getStringExtra("jiong_id");
		listHelper.initView(this, intent.getStringExtra("meng_id"), jiongId, optionId);
		String url = optionId == 1 ? intent.getStringExtra("meng_id") : jiongId;
		listHelper.loadFirstPage(url);
	}

}
