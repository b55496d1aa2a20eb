/*
 * Handler that turns what 4 into a notification under NOTIFY_ID_PUSH and what 5 into one under
 * NOTIFY_ID_TORVIVEX_PUSH; msg.obj must be a PushBean, and other codes are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.torvivex.client.bean.PushBean;

class PushHandler extends Handler {

	final PushManager owner;

	PushHandler(PushManager manager) {
		this.owner = manager;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 4:
			owner.showNotification(PushManager.NOTIFY_ID_PUSH,
					(PushBean) msg.obj);
			break;
		case 5:
			owner.showNotification(PushManager.NOTIFY_ID_TORVIVEX_PUSH,
					(PushBean) msg.obj);
			break;
		}
	}
}
