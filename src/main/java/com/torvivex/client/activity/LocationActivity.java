/*
 * Hosts a location picker: onCreate builds a LocationSelectFragment and hands it this activity
 * through init, and onDestroy stops its locating before the base teardown.
 */
package com.torvivex.client.activity;

import android.os.Bundle;

import unnamed.LocationSelectFragment;

/**
 * 选择位置
 */
public class LocationActivity extends BaseActivity {

	private LocationSelectFragment locationHelper = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		locationHelper = new LocationSelectFragment();
		locationHelper.init(this);
	}

	@Override
	protected void onDestroy() {

		locationHelper.stopLocating();
		super.onDestroy();
	}

}
