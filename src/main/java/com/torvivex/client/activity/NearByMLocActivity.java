/*
 * Hosts the nearby-locations view: onCreate builds a NearbyActivity helper and gives it this
 * activity, and onDestroy stops its locating before the base teardown.
 */
package com.torvivex.client.activity;

import android.os.Bundle;

import unnamed.NearbyActivity;

/**
 * 展示附近位置
 */
public class NearByMLocActivity extends BaseActivity {

	private NearbyActivity locationHelper = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		locationHelper = new NearbyActivity();
		locationHelper.onCreate(this);

	}

	@Override
	protected void onDestroy() {

		locationHelper.stopLocating();
		super.onDestroy();

	}

}
