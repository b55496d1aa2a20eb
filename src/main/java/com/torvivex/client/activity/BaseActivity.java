/*
 * Base for the app's screens. Each subclass logs its creation and is pushed onto ActivityStack,
 * and pauses and resumes are reported to ActivityTracker. Back navigation funnels into
 * onBackPressed from the hardware back key, the title bar's btn_left click and direct calls, and
 * onBackPressed plays the right-slide transition before the default handling runs. The class also
 * offers toast helpers, slide-transition helpers and a progress dialog field that
 * showProgressDialog fills and dismissProgressDialog closes.
 */
package com.torvivex.client.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.torvivex.client.activity5629.R;

import unnamed.ActivityStack;
import unnamed.ActivityTracker;

/**
 * The base class of all activities.
 */
public class BaseActivity extends Activity implements View.OnClickListener {


    /**
     * These protected views stay null here; subclasses assign the ones they use after
     * setContentView.
     */
    protected TextView subtitleText;
    protected TextView titleText;
    protected ImageView backButton;

    /**
     * Each showProgressDialog call replaces this reference, so dismissProgressDialog only reaches
     * the latest dialog.
     */
    protected ProgressDialog progressDialog = null;

    /**
     * Long toast (id).
     *
     * @param resId
     */
    public void showLongToast(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_LONG).show();
    }

    /**
     * Long toast (string).
     *
     * @param text
     */
    public void showLongToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_LONG).show();
    }

    /**
     * overridePendingTransition affects the transition that is pending, so call this right after
     * startActivity or finish.
     */
    protected void slideInFromLeft() {
        overridePendingTransition(R.anim.activity_left_in, R.anim.activity_left_out);
    }

    /**
     * Short toast (id).
     *
     * @param resId
     */
    public void showShortToast(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    public void slideInFromRight() {
        overridePendingTransition(R.anim.activity_right_in, R.anim.activity_right_out);
    }

    /**
     * Shows the progress dialog.
     */
    public void showProgressDialog() {
        this.progressDialog = new ProgressDialog(this);
        // Touching outside does not close the dialog; it stays up until dismissProgressDialog is
        // called.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage(getString(R.string.dialog_tv));
        progressDialog.show();
    }

    /**
     * Closes the progress dialog.
     */
    public void dismissProgressDialog() {
        // Any exception thrown by dismiss is caught and printed rather than propagated, so a late
        // call from a callback does not throw.
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    @Override
    public void onBackPressed() {
        // Sets the right-slide animation first, then lets the default back handling run.
        this.slideInFromRight();
        super.onBackPressed();

    }
    /**
     * Handles the back button of the title bar.
     */
    @Override
    public void onClick(View v) {
        // Only btn_left is handled; subclasses that call super.onClick keep this back behaviour.
        switch (v.getId()) {
            case R.id.btn_left:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

        } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Logs the concrete subclass name, for example "com.torvivex.client.activity.AboutActivity
        // Create".
        Log.i("Torvivex", this.getClass().getName() + " Create");
        //push a new one.
        ActivityStack.getInstance().addActivity(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key so that back always goes through onBackPressed and its transition.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with onActivityResumed in onResume.
        ActivityTracker.onActivityPaused(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reapplies the right-slide animation when the activity comes back after being stopped.
        this.overridePendingTransition(R.anim.activity_right_in, R.anim.activity_right_out);

    }

    @Override
    protected void onResume() {
        super.onResume();
        ActivityTracker.onActivityResumed(this);
    }

}
