/*
 * Shows an RSS list through RssListView, built from the intent's id, title and mark. A non-empty
 * "referer" extra is saved through PrefsUtils before the list is set up. onResume calls
 * markReadState each time the page comes to the front, including right after onCreate.
 */
package com.torvivex.client.activity;

import android.content.Intent;
import android.os.Bundle;

import unnamed.RssListView;
import unnamed.TextInputUtils;
import unnamed.PrefsUtils;

public class RSSListActivity extends BaseActivity {
	private RssListView listHelper = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent request = getIntent();

		String referer = request.getStringExtra("referer");
		if (!TextInputUtils.isEmpty(referer)) {
			PrefsUtils.saveRequestReferer(this, referer);
		}

		listHelper = new RssListView(this, request.getStringExtra("id"), request.getStringExtra("title"),
				request.getStringExtra("mark"));
		listHelper.initView();

	}

	@Override
	protected void onResume() {
		super.onResume();
		listHelper.markReadState();
	}

}
