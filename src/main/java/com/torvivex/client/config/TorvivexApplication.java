/*
 * Sets up process-wide handlers when the app starts, and keeps two values that the screens share:
 * the speech switch and the map manager. Both live as long as the process, so a value set by one
 * screen is seen by every later one. The static switch can be read without a reference to the
 * Application.
 */
package com.torvivex.client.config;

import android.app.Application;

import com.baidu.mapapi.BMapManager;

import unnamed.CrashHandler;
import unnamed.ImManager;

/**
 * The app's Application: installs the crash handler, starts the IM part in every process, and
 * holds what the screens share.
 */
public class TorvivexApplication extends Application {

	/**
	 * When set, voice input and the speech SDK are left out, and the post and reply forms also
	 * hide their location entry.
	 */
	public static boolean speechDisabled = false;

	/**
	 * The Baidu map manager, made by the first map screen and shared by the others.
	 */
	public BMapManager mapManager = null;

	@Override
	public void onCreate() {
		super.onCreate();
		// The crash handler goes first; ImManager.init then puts the IM library's handler in
		// its place in the main process.
		CrashHandler.getInstance().init(this);
		ImManager.getInstance().init(this);
	}
}
