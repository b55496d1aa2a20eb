/*
 * Ends the QqLoginActivity flow on the handler's thread: each handled code shows a toast and then
 * calls closeLogin, so every handled outcome closes the login screen. Unlisted codes do nothing.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.torvivex.client.activity.QqLoginActivity;
import com.torvivex.client.activity5629.R;

public class QqLoginHandler extends Handler {

	final QqLoginActivity activity;

	public QqLoginHandler(QqLoginActivity activity) {
		this.activity = activity;
	}

	@SuppressLint("ShowToast")
	@Override
	public void handleMessage(Message msg) {
		Toast toast = null;
		switch(msg.what) {
			// Code 2 alone also removes the stored token before closing.
			case 2:
				toast = Toast.makeText(activity, R.string.login_fail, Toast.LENGTH_LONG);
				toast.show();
				PrefsUtils.removeToken(activity);
				QqLoginActivity.closeLogin(activity);
				break;
			case 5:
				toast = Toast.makeText(activity, R.string.no_net_and_check, Toast.LENGTH_SHORT);
				toast.show();
				QqLoginActivity.closeLogin(activity);
				break;
			case 6:
				// obj must be the message String to show.
				String msgStr = (String)msg.obj;
				toast = Toast.makeText(activity, msgStr, Toast.LENGTH_SHORT);
				toast.show();
				QqLoginActivity.closeLogin(activity);
				break;
			case 7:
				toast = Toast.makeText(activity, R.string.login_fail, Toast.LENGTH_SHORT);
				toast.show();
				QqLoginActivity.closeLogin(activity);
				break;
			// Code 4 is the only handled outcome that shows a welcome text rather than a failure
			// message.
			case 4:
				toast = Toast.makeText(activity, R.string.welcome_home, Toast.LENGTH_LONG);
				toast.show();
				QqLoginActivity.closeLogin(activity);
				break;
		}

	}


}
