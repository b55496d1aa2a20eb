/*
 * Builds StarFortunePage for the intent's "startId", which defaults to 0. initView runs before
 * loadStarFortune fetches the data.
 */
package com.torvivex.client.activity;

import android.content.Intent;
import android.os.Bundle;

import unnamed.StarFortunePage;

/**
 * 星座频道功能
 */
public class StarFortuneActivity extends BaseActivity {
	
	private StarFortunePage fortuneHelper;
	
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent request = getIntent();
		int startId = request.getIntExtra("startId", 0);
		fortuneHelper = new StarFortunePage();
		fortuneHelper.initView(this, startId);
		fortuneHelper.loadStarFortune();
	}
	
}
