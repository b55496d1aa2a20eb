package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.torvivex.client.activity.RegisterActivity;

import io.rong.app.R;

/**
 * Runs on the thread whose looper it is bound to and drives the register screen from message
 * codes.
 */
public class RegisterHandler extends Handler {
	final RegisterActivity activity;

	public RegisterHandler(RegisterActivity activity) {
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 1:
				activity.showProgressDialog();
				break;

			case 2:
				activity.dismissProgressDialog();
				break;

			// Ends the loading state just as code 2 does, with nothing more.
			case 3:
				activity.dismissProgressDialog();
				break;

			// Success: shows a message, sets RESULT_OK, closes the screen and plays
			// the exit transition.
			case 4:
				activity.showShortToast(R.string.register_success);
				activity.setResult(Activity.RESULT_OK);
				activity.finish();
				activity.slideInFromRight();
				break;

			// msg.obj must be a String here or the cast throws.
			case 5:
				String message = (String) msg.obj;
				Toast.makeText(this.activity, message, Toast.LENGTH_SHORT).show();
				break;

			case 6:
			default:
				break;

			// Failure still sets RESULT_OK, so the caller gets the same result code as on success.
			case 7:
				Toast.makeText(this.activity, "注册失败", Toast.LENGTH_SHORT).show();
				activity.setResult(Activity.RESULT_OK);
				activity.finish();
				activity.slideInFromRight();
				break;
		}
	}
}
