/*
 * Shows the about screen. It reads the installed package's version name, appends a fixed core
 * label in parentheses, and puts the result in the version text view. It then wires the title
 * bar's back button into BaseActivity's click handling. The screen adds itself as a listener on
 * the ThemeResolver's manager in onCreate and removes itself in onDestroy, so those two calls must
 * stay paired.
 */
package com.torvivex.client.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvivex.client.activity5629.R;

import unnamed.ThemeResolver;
import unnamed.VoidCallback;

/**
 * About us screen.
 */
public class AboutActivity extends BaseActivity implements VoidCallback {
    private ThemeResolver skinManager = null;
    TextView titleTextView = null;
    View titleBar = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_layout);
        // app version and core version.
        String pkName = this.getPackageName();
        // Stays null if the package lookup fails; the version view is then given null text.
        String versionName = null;
        try {
            versionName = this.getPackageManager().getPackageInfo(pkName, 0).versionName + "(内核" + "2015102309" + ")";
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }
        titleBar = this.findViewById(R.id.include1);
        this.backButton = (ImageView) this.findViewById(R.id.btn_left);
        this.backButton.setVisibility(View.VISIBLE);
        this.titleTextView = (TextView) this.findViewById(R.id.title_text);
        titleTextView.setText(R.string.about_us);
        TextView txtAppVersion = (TextView) this.findViewById(R.id.app_version);
        txtAppVersion.setText(versionName);

        this.backButton.setBackgroundResource(R.drawable.titlebar_backbut_selector);
        // Clicks go to BaseActivity.onClick, which sends the btn_left id to onBackPressed.
        this.backButton.setOnClickListener(this);

        skinManager = ThemeResolver.getInstance(getApplicationContext());
        skinManager.getManager().addListener(this);
        // Replaces the selector background set above with the drawable that ThemeResolver resolves
        // for this name.
        backButton.setBackgroundDrawable(skinManager.getDrawable(this, "barbut_selector"));
    }

    /**
     * Empty VoidCallback implementation, so no view is restyled from here.
     */
    @Override
    public void invoke() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the addListener call made in onCreate.
        skinManager.getManager().removeListener(this);
    }


}
