/*
 * Joke screen: onCreate passes this activity and the intent's "jokeId" extra to a new JokeFragment
 * and loads its page 1. This class sets no content view itself.
 */
package com.torvivex.client.activity;

import android.os.Bundle;

import unnamed.JokeFragment;

/**
 * Controller for Joke view.
 */
public class JokeActivity extends BaseActivity {
    private JokeFragment presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String id = this.getIntent().getStringExtra("jokeId");
        presenter = new JokeFragment();
        presenter.init(this, id);
        presenter.loadPage(1);
    }
}
