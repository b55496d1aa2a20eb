/*
 * Feedback screen that hands all view setup to a FeedbackView built with this activity and
 * initialised in onCreate.
 */
package com.torvivex.client.activity;

import android.os.Bundle;

import unnamed.FeedbackView;

/**
 * Feedback controller.
 */
public class FeedBackActivity extends BaseActivity {

	private FeedbackView presenter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		presenter = new FeedbackView(this);
		presenter.initView();

	}


}
