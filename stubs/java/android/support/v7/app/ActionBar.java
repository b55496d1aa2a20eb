/*
 * Stand-in for android.support.v7.app.ActionBar of the appcompat-v7 support library, written from
 * the app's callers, which use its obfuscated member name b(int) for setLogo(int).
 */
package android.support.v7.app;

import android.app.Activity;

/**
 * The action bar of an {@link ActionBarActivity}, passed on to the platform action bar when the
 * window has one.
 */
public class ActionBar {

    private final Activity activity;
    private int logo;

    ActionBar(Activity activity) {
        this.activity = activity;
    }

    /** setLogo: the drawable shown as the bar's logo. */
    public void b(int resId) {
        logo = resId;
        android.app.ActionBar bar = activity.getActionBar();
        if (bar != null) {
            bar.setLogo(resId);
        }
    }

    /** The logo last set, 0 if none. */
    public int getLogo() {
        return logo;
    }
}
