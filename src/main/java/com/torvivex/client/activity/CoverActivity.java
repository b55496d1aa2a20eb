/*
 * Splash screen: onCreate creates a SplashView, attaches this activity and loads the cover, and
 * onDestroy releases it. As a BaseTagActivity, the back key opens the home screen instead of
 * finishing.
 */
package com.torvivex.client.activity;

import android.os.Bundle;

import unnamed.SplashView;

/**
 * Splash controller for application.
 */
public class CoverActivity extends BaseTagActivity {
    private SplashView coverPresenter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        coverPresenter = new SplashView();
        coverPresenter.attachContext(this);
        coverPresenter.loadCover();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        coverPresenter.releaseCover();
        // Cleared after releaseCover so this activity no longer references the presenter;
        // System.gc below is only a request.
        coverPresenter = null;
        System.gc();
    }

}
