/*
 * Hands the whole guide screen to a NewFeatureGuideActivity, which is created with new and given
 * this activity in its onCreate.
 */
package com.torvivex.client.activity;

import android.os.Bundle;

import unnamed.NewFeatureGuideActivity;

public class ShowGuideActivity extends BaseActivity {
	NewFeatureGuideActivity guideHelper = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		guideHelper = new NewFeatureGuideActivity();
		guideHelper.onCreate(this);
	}
}
