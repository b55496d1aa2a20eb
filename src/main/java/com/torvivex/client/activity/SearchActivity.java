/*
 * Opens the search screen through SearchView and runs a search right away when the intent carries
 * a non-empty "keywords" extra. The back key sets RESULT_OK, closes the screen and returns true so
 * the key counts as handled.
 */
package com.torvivex.client.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import unnamed.SearchView;

public class SearchActivity extends BaseActivity {
	private SearchView searchHelper = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		String keywords = intent.getStringExtra("keywords");
		searchHelper = new SearchView(this);
		// 带关键词时直接搜索
		if (keywords != null && !"".equals(keywords))
			searchHelper.search(keywords);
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
