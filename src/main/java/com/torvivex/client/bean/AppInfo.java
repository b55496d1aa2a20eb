/*
 * Holds one installed app's name, package, version and icon; only packageName and versionCode have
 * getters.
 */
package com.torvivex.client.bean;

import android.graphics.drawable.Drawable;

/**
 * 手机已安装应用的信息（分享平台、资源页的安装判断）
 *
 * Filled from the PackageManager, not from JSON; the fields are public because the
 * share code sets and reads them directly.
 */
public class AppInfo {
	public String appName;
	public String packageName;
	public String versionName;
	/**
	 * A primitive int, so it reads 0 until the filling code sets it.
	 */
	public int versionCode;
	public Drawable appIcon;

	public String getPackageName() {
		return packageName;
	}

	public int getVersionCode() {
		return versionCode;
	}
}
