/*
 * Turns LoginActivity's background results into UI steps on the handler's thread: the progress
 * dialog is shown or hidden, the hint text is set, toasts are shown, or handleLoginSuccess is
 * called. Unlisted codes are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.torvivex.client.activity.LoginActivity;
import com.torvivex.client.activity5629.R;

public class LoginHandler extends Handler {
	final LoginActivity activity;

	public LoginHandler(LoginActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch(msg.what) {
			case 1:
				activity.showProgressDialog();
				break;
			case 2:
				activity.dismissProgressDialog();
				break;
			case 3:
				activity.dismissProgressDialog();
				break;
			case 4:
				LoginActivity.handleLoginSuccess(activity);
				break;
			case 5:
				// obj must be a String here, or the cast throws ClassCastException.
				LoginActivity.getHintText(activity).setText((String)msg.obj);
				break;
			case 6:
				LoginActivity.getHintText(activity).setText(R.string.no_net_and_check);
				break;
			case 7:
				LoginActivity.getHintText(activity).setText(R.string.login_fail);
				break;
			case 4101:
				activity.dismissProgressDialog();
				break;
			case 4102:
				activity.dismissProgressDialog();
				activity.showShortToast(R.string.qq_login_error);
				break;
			
			// Codes 8197 to 8199 all go on to handleLoginSuccess whatever the IM outcome; they
			// differ only in the toast, and 8197 shows the text carried in obj.
			case 8197:
				activity.dismissProgressDialog();
				activity.showLongToast((String)msg.obj);
				LoginActivity.handleLoginSuccess(activity);
				break;
			case 8198:
				activity.dismissProgressDialog();
				activity.showLongToast("登录即时聊天，网络异常");
				LoginActivity.handleLoginSuccess(activity);
				break;
			case 8199:
				activity.dismissProgressDialog();
				activity.showLongToast("登录即时聊天，数据异常");
				LoginActivity.handleLoginSuccess(activity);
				break;
		}
	}
	
}
