/*
 * Shared base for the app's activities. On create it logs the class name, sends volume keys to the
 * music stream and passes a drawable to the action bar; pause and resume are reported to
 * ActivityTracker. Subclasses may register one receiver for a user-info update broadcast, which
 * onDestroy unregisters.
 */
package io.rong.app.activity;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;

import io.rong.app.R;

import unnamed.ActivityTracker;

public abstract class BaseActivity extends ActionBarActivity
{
	/**
	 * Stays null until registerUpdateUserInfoReceiver runs, so onDestroy unregisters only a
	 * receiver that was registered.
	 */
	protected BroadcastReceiver toUpdateUserInfoReceiver = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Log.i("Torvivex",this.getClass().getName()+" Create");
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		getSupportActionBar().b(R.drawable.de_bar_logo);

	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Any exception from unregistering is swallowed.
		try
		{
			if (toUpdateUserInfoReceiver != null)
			{
				unregisterReceiver(toUpdateUserInfoReceiver);
			}
		}
		catch (Exception e)
		{

		}
	}

	@Override
	protected void onPause()
	{

		super.onPause();

		ActivityTracker.onActivityPaused(this);
	}

	@Override
	protected void onResume()
	{

		super.onResume();

		ActivityTracker.onActivityResumed(this);
	}

	

	protected void registerUpdateUserInfoReceiver(BroadcastReceiver toUpdateUserInfoReceiver)
	{
		// Only the first receiver is kept; later calls change nothing.
		if (this.toUpdateUserInfoReceiver == null)
		{
			this.toUpdateUserInfoReceiver = toUpdateUserInfoReceiver;
			
			// The action is built from the package name, so a package "com.example" listens for
			// "com.example.MoChat.UpdateUserInfo".
			String updateUserInfoAction = getPackageName() + ".MoChat.UpdateUserInfo";
			
			registerReceiver(this.toUpdateUserInfoReceiver, new IntentFilter(updateUserInfoAction));
		}
	}
	
	

}
