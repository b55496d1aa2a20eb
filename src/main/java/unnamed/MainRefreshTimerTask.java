/*
 * When the timer fires, resets MainActivity's exit-pending flag to false on the Timer's own
 * thread.
 */
package unnamed;

import com.torvivex.client.activity.MainActivity;

import java.util.TimerTask;

public class MainRefreshTimerTask extends TimerTask {

	final MainActivity activity;

	public MainRefreshTimerTask(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		MainActivity.setExitPending(activity, false);
	}

}
