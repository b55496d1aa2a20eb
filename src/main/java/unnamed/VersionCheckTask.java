/*
 * Background task body that compares the installed versionCode and the DeviceInfo fix version with
 * the values stored in the activity's preferences. When either has increased, it calls
 * ForumCacheTable.countForum and stores the new pair.
 */
package unnamed;

import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

class VersionCheckTask implements BackgroundTask.TaskBody<Integer, Void, Integer> {

	final VersionChecker owner;

	VersionCheckTask(VersionChecker checker) {
		this.owner = checker;
	}

	@Override
	public Integer runBody(
			BackgroundTask<Integer, Void, Integer> backgroundTask,
			Integer[] taskParams) throws Exception {
		final SharedPreferences settings = owner.activity.getPreferences(0);
		PackageManager pManager = owner.appContext.getPackageManager();
		try {
			PackageInfo pkgInfo = pManager.getPackageInfo(
					owner.appContext.getPackageName(), 0);
			int versionCode = pkgInfo.versionCode;
			int currentFixVersion = Integer.parseInt(DeviceInfo
					.getFixVersion());
			int prefVersionCode = settings.getInt("versionCode",
					0);
			int prefFixVersion = Integer.parseInt(settings.getString(
					"fixVersion", "0"));
			// A versionCode rise is checked first; for example, stored 10 and "2" against
			// installed 11 with fix 1 still counts and stores 11 and "1".
			if (versionCode > prefVersionCode) {
				ForumCacheTable.countForum(owner.appContext);
				SharedPreferences.Editor editor = settings.edit();
				editor.putInt("versionCode", versionCode);
				editor.putString("fixVersion",
						currentFixVersion + "");
				editor.commit();
			} else if (currentFixVersion > prefFixVersion) {
				ForumCacheTable.countForum(owner.appContext);
				SharedPreferences.Editor editor = settings.edit();
				editor.putInt("versionCode", versionCode);
				editor.putString("fixVersion",
						currentFixVersion + "");
				editor.commit();
			}
		} catch (Exception e) {
			e.printStackTrace();
			ForumCacheTable.countForum(owner.appContext);
		}
		return 0;
	}
}
