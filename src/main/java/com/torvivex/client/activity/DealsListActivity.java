/*
 * Deals list screen. It inflates deals_list_view, stores an empty request referer, and hands the
 * view plus the intent's "title" and "id" extras to a DealsListView presenter. The presenter marks
 * read items on every resume, and on destroy it cancels location and detaches.
 */
package com.torvivex.client.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.torvivex.client.activity5629.R;

import unnamed.DealsListView;
import unnamed.PrefsUtils;

/**
 * Deals list screen.
 */
public class DealsListActivity extends BaseActivity {
    DealsListView presenter = null;
    String title = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        title = getIntent().getStringExtra("title");
        String id = getIntent().getStringExtra("id");

        // List view
        LayoutInflater inflater = LayoutInflater.from(this.getApplicationContext());
        View contentView = inflater.inflate(R.layout.deals_list_view, null);
        // Resets the saved referer before the presenter sets up the list.
        PrefsUtils.saveRequestReferer(this, "");
        setContentView(contentView);

        presenter = new DealsListView(this);
        presenter.initView(contentView, title, id);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        presenter.cancelLocation();
        presenter.detach();
        presenter = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the screen, including the first resume after onCreate, so the
        // presenter already exists here.
        presenter.markReadItems();
    }

}
