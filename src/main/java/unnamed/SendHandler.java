/*
 * Maps message codes from a send action onto page feedback with the same layout as the collect
 * handler. Code 1 shows a sending text, 2 completes, 4 and 7 show the String in obj, and 16
 * prompts login. Here 5 shows the success text and 6 the collect error text.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.torvivex.client.activity5629.R;

class SendHandler extends Handler {
	
	final ThreadDetailPage activity;
	
	SendHandler(ThreadDetailPage activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			activity.showMessage(R.string.send_ing);
			break;
		case 2:
			activity.onActionDone();
			break;
		case 4:
		{
			String errorMessage = (String) msg.obj;
			activity.showMessage(errorMessage);
			break;
		}
		case 16:
			activity.showMessage(R.string.login_tip);
			// The login tip comes first, then the page is asked to start login with 315.
			activity.requestLogin(315);
			break;
		case 7:
		{
			String errorMessage = (String) msg.obj;
			activity.showMessage(errorMessage);
			break;
		}
		case 5:
			activity.showMessage(R.string.send_success);
			break;
		case 6:
			activity.showMessage(R.string.collect_error);
			break;
		default:
			break;
		}
	}

}
