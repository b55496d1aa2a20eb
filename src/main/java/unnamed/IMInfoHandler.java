/*
 * Drives the periodic IM info posting of an IMInfoService. Message 200 posts the info and
 * schedules the next delayed round. Any other code posts only when shouldPostImInfo allows it: it
 * then starts location through ImManager and schedules a quick post, and otherwise just
 * reschedules with the delay. Any exception is logged and also falls back to a delayed reschedule,
 * so the cycle keeps going.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.torvivex.client.activity.IMInfoService;

public class IMInfoHandler extends Handler {
	final IMInfoService service;

	public IMInfoHandler(IMInfoService service) {
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		try {
			Log.i("ImClient", "IMInfoService Handler...");
			if (msg.what == 200) {
				IMInfoService.postImInfo(this.service);
				service.schedulePostDelayed();
			} else {
				if (!IMInfoService.shouldPostImInfo(this.service)) {
					service.schedulePostDelayed();
					return;
				}
				ImManager imManager = ImManager.getInstance();
				imManager.startLocation(this.service);
				service.scheduleQuickPost();
			}
		} catch (Exception e) {
			Log.e("ImClient", "IMInfoService Handler异常:" + e.getMessage());
			service.schedulePostDelayed();
			return;
		}
	}
}
