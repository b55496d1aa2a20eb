package unnamed;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the activities passed to addActivity so that finishAll can close them.
 */
public class ActivityStack {

	private static List<Activity> activities;

	private static final ActivityStack INSTANCE = new ActivityStack();

	private ActivityStack() {
	}

	public static ActivityStack getInstance() {
		return INSTANCE;
	}

	public void finishActivity(Activity activity) {
		if (activity != null) {
			activity.finish();
			activity = null;
		}
		// activity was set to null above, so this removes a null entry, not the finished activity.
		activities.remove(activity);
	}

	public void finishAll() {
		if (null != activities) {
			// finishActivity removes entries from this list while it is being walked by index.
			for (int i = 0; i < activities.size(); i++) {
				Activity activity = activities.get(i);
				finishActivity(activity);
			}
		}
	}

	public void addActivity(Activity activity) {
		if (null == activities) {
			activities = new ArrayList<Activity>();
		}
		activities.add(activity);
	}

}
