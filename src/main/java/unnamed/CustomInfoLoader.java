/*
 * Starts a CustomInfoTask in a SimpleTask to refresh the custom info, optionally forcing a
 * refetch.
 */
package unnamed;

import android.content.Context;

public class CustomInfoLoader {

	public static void refreshCustomInfo(Context context, boolean forceRefresh) {
		SimpleTask task = new SimpleTask(context);
		task.setTaskBody(new CustomInfoTask(forceRefresh, context));
		task.execute(0);
	}
}
