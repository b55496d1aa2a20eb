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
		// Removes the finished activity from the list before the local reference is cleared.
		activities.remove(activity);
		if (activity != null) {
			activity.finish();
			activity = null;
		}
	}

	public void finishAll() {
		if (null != activities) {
			// finishActivity removes entries from this list, so it is walked by index from the end.
			for (int i = activities.size() - 1; i >= 0; i--) {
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
