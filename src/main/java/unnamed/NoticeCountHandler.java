/*
 * Routes result codes to PageManager on the thread whose Looper was current when the handler was
 * built; codes other than 4 and 16 are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.torvivex.client.bean.NoticeNumBean;

/**
 * Results of NoticeNumTask for the main screen: 4 carries the unread counts, 16 means the token
 * was rejected (and removed), so the "me" tab shows the logged-out state.
 */
class NoticeCountHandler extends Handler {
	final PageManager owner;

	NoticeCountHandler(PageManager owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 4:
			owner.updateNotice((NoticeNumBean) msg.obj);
			break;
		case 16:
			owner.onTokenRejected();
			break;
		default:
			break;
		}
	}
}
