/*
 * Turns message codes into splash-screen steps: 1 hands the activity to AppBootstrap for
 * initialisation, and 2 starts the next activity and closes the splash. Any other code does
 * nothing, and the activity is held for the handler's whole life.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.torvivex.client.activity.GuideActivity;
import com.torvivex.client.activity.MainActivity;
import com.torvivex.client.activity.SplashYmActivity;

public class SplashYmHandler extends Handler {
	final SplashYmActivity activity;

	/**
	 * The no-argument Handler constructor ties message handling to the Looper of the thread that
	 * creates this object.
	 */
	public SplashYmHandler(SplashYmActivity activity) {
		this.activity = activity;
	}

	/**
	 * Code 1 starts app initialisation; code 2 leaves the splash screen, with arg1 choosing the
	 * next one.
	 */
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == 1) {
			AppBootstrap.getInstance().init((Context) this.activity);
		} else if (msg.what == 2) {
            Intent intent;
			// arg1 == 1 opens the guide; any other value goes straight to the main screen.
			if (msg.arg1 == 1) {
				intent = new Intent(this.activity, GuideActivity.class);
			} else {
				intent = new Intent(this.activity, MainActivity.class);
			}
			this.activity.startActivity(intent);
			// Finishes the splash so that Back from the next screen does not return to it.
			this.activity.finish();
		}

	}
}
