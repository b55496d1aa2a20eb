/*
 * Guide screen. onCreate creates a GuideFragment, shows the guide and asks AppBootstrap to clear
 * its APK cache. onDestroy unregisters the fragment and drops the reference. The back key behaves
 * as in BaseTagActivity.
 */
package com.torvivex.client.activity;

import android.os.Bundle;

import unnamed.AppBootstrap;
import unnamed.GuideFragment;

/**
 * Flow activity for guide page.
 */
public class GuideActivity extends BaseTagActivity {
    GuideFragment presenter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new GuideFragment(this);
        presenter.showGuide();
        AppBootstrap.getInstance().clearApkCache();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the fragment created in onCreate.
        presenter.unregister();
        presenter = null;
        System.gc();
    }

}
