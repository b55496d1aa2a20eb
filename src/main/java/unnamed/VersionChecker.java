/*
 * Holds an activity and its application context and runs a VersionCheckTask, which reads
 * preferences from the activity and package info from the application context.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

public class VersionChecker {

	Context appContext;
	Activity activity;

	public VersionChecker(Activity activity) {
		this.activity = activity;
		this.appContext = activity.getApplicationContext();
	}

	public void checkVersion() {
		SimpleTask task = new SimpleTask(appContext);
		task.setTaskBody(new VersionCheckTask(this));
		task.execute(0);
	}

}
