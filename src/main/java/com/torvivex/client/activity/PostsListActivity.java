/*
 * Shows the thread list of one forum, given by "fid" and "title" in the intent, through a
 * PostsListFragment that builds the view, then loads posts and favourites.
 */
package com.torvivex.client.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.torvivex.client.activity5629.R;

import unnamed.LogUtils;
import unnamed.PostsListFragment;

/**
 * 帖子列表
 */
public class PostsListActivity extends BaseActivity {
	private PostsListFragment postsListHelper = null;
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Assumes onCreate has already created the helper.
		postsListHelper.handleActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);		
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtils.info("PostsListActivity", "onCreate");
		setContentView(R.layout.posts_list_view);
		
		Intent intent =getIntent();
		String fid = intent.getStringExtra("fid");
		String title = intent.getStringExtra("title");
		postsListHelper = new PostsListFragment();
		postsListHelper.setupView(this, fid,title);
		// Posts load first, then favourites.
		postsListHelper.loadPosts();
		postsListHelper.loadFavorites();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		postsListHelper = null;
		System.gc();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The back key goes to onBackPressed and is then also passed on to the base class.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBackPressed();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

}
