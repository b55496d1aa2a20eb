/*
 * Stand-in for android.support.v7.app.ActionBarActivity of the appcompat-v7 support library (only
 * served as an AAR, with obfuscated member names in this app), written from the app's callers.
 */
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

/**
 * A FragmentActivity whose action bar is reached through {@link #getSupportActionBar()}.
 */
public class ActionBarActivity extends FragmentActivity {

    private ActionBar supportActionBar;

    public ActionBar getSupportActionBar() {
        // Never null here; appcompat gives null when the theme has no action bar.
        if (supportActionBar == null) {
            supportActionBar = new ActionBar(this);
        }
        return supportActionBar;
    }
}
