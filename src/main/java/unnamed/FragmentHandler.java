/*
 * Handler bound to a FragmentActivity. Message 1 stops the activity if it is marked stopped, and
 * other unlisted messages go to the base Handler. Message 2 drops out of the switch into the calls
 * after it, which resume the fragments and run pending fragment actions.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;

public class FragmentHandler extends Handler {

	final FragmentActivity activity;

	public FragmentHandler(FragmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		default:
			super.handleMessage(message);
			return;
		case 1:
			if (this.activity.mStopped)
				activity.doReallyStop(false);
			return;
		case 2:
		}

		this.activity.onResumeFragments();
		this.activity.mFragments.execPendingActions();
	}
}
