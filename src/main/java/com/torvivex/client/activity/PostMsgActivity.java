/*
 * Hosts the new-post screen by inflating post_layout and handing its root view to a PostMsgView,
 * which receives the board path, fid and typeid and then refreshes. Back key, activity results,
 * state saving and stopping are all forwarded to that helper when it exists.
 */
package com.torvivex.client.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.torvivex.client.activity5629.R;

import unnamed.PostMsgView;

/**
 * 发帖
 */
public class PostMsgActivity extends BasePostThreadActivity {
	PostMsgView postMsgHelper = null;

	@Override
	protected boolean handleBackKey() {
		// The helper decides what the back key does; without one, this returns true.
		if(postMsgHelper!=null) {
			return postMsgHelper.handleBack();
		}
		return true;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		System.out.println("PostMsgActivity------onActivityResult");
		if(postMsgHelper!=null) {
			postMsgHelper.handleResult(requestCode,resultCode,data);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		String path = intent.getStringExtra("path");
		String fid = intent.getStringExtra("fid");
		String typeid = intent.getStringExtra("typeid");

		View rView = LayoutInflater.from(this).inflate(R.layout.post_layout,null);
		setContentView(rView);
		
		postMsgHelper = new PostMsgView();
		postMsgHelper.init(this,rView);
		postMsgHelper.setPlate(path, fid, typeid);
		postMsgHelper.refreshPost();
	}

	@Override
	protected void onDestroy() {
		// The helper is released and dropped before the base class is torn down.
		if(postMsgHelper!=null) {
			postMsgHelper.release();
		}
		postMsgHelper=null;
		System.gc();
		super.onDestroy();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		if(postMsgHelper!=null) {
			postMsgHelper.restoreState(savedInstanceState);
		}
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		if(postMsgHelper!=null) {
			// The helper writes its state before the base class saves the bundle.
			postMsgHelper.saveState(outState);
		}
		super.onSaveInstanceState(outState);
	}
	@Override
	protected void onStop() {
		if(postMsgHelper!=null) {
			// Location work is paused whenever the screen stops being visible.
			postMsgHelper.pauseLocation();
		}
		super.onStop();
	}	
}
