/*
 * Maps message codes from a collect action onto feedback in the thread detail page: a saving text,
 * completion, error strings or a login prompt. Codes that are not listed are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.torvivex.client.activity5629.R;

class CollectHandler extends Handler {
	
	final ThreadDetailPage activity;
	
	CollectHandler(ThreadDetailPage activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			activity.showMessage(R.string.saving);
			break;
		case 2:
			activity.onActionDone();
			break;
		case 4:
		{
			// Codes 4 and 7 expect a String in obj, because any other type fails the cast with
			// ClassCastException.
			String errorMessage = (String) msg.obj;
			activity.showMessage(errorMessage);
			break;
		}
		case 16:
			activity.showMessage(R.string.login_tip);
			// After the login tip, the page is asked to start login with 315.
			activity.requestLogin(315);
			break;
		case 7:
		{
			String errorMessage = (String) msg.obj;
			activity.showMessage(errorMessage);
			break;
		}
		case 5:
			activity.showMessage(R.string.collect_error);
			break;
		case 6:
			activity.showMessage(R.string.collect_error);
			break;
		default:
			break;
		}
	}

}
