/*
 * Broadcast receiver that answers any intent it receives by calling MainActivity.requestRefresh on
 * the activity it was created with.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.torvivex.client.activity.MainActivity;

public class MainRefreshReceiver extends BroadcastReceiver {

	final MainActivity activity;

	public MainRefreshReceiver(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		MainActivity.requestRefresh(activity);
	}

}
