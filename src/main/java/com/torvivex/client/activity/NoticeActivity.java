/*
 * Shows one notice: the id extra from the launching intent goes to a NoticeDetailActivity helper,
 * set up with this activity before loadNotice runs. Activity results reach that helper first, then
 * the base class.
 */
package com.torvivex.client.activity;

import android.content.Intent;
import android.os.Bundle;

import unnamed.NoticeDetailActivity;

/**
 * 公告详细内容
 */
public class NoticeActivity extends BaseActivity {

	private NoticeDetailActivity noticeHelper = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		String id = getIntent().getStringExtra("id");
		this.noticeHelper = new NoticeDetailActivity();
		this.noticeHelper.onCreate(this);
		this.noticeHelper.loadNotice(id);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		this.noticeHelper.onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}
}
