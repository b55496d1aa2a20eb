/*
 * TextUtils.isEmpty treats a missing (null) preference the same as an empty one, so all three
 * values must be stored and no IM login may be active before ry_token goes to
 * RongBaseContext.connect with the activity as context.
 */
package unnamed;

import android.text.TextUtils;

import com.torvivex.client.activity.MainActivity;

import io.rong.app.RongBaseContext;

// 已保存im_name、im_token、ry_token且尚未登录时连接即时聊天
public class ImConnectRunnable implements Runnable {
	final MainActivity activity;

	public ImConnectRunnable(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		String imName = PrefsUtils.getDefaultPreference(activity, "im_name");
		String imToken = PrefsUtils.getDefaultPreference(activity, "im_token");
		String ryToken = PrefsUtils.getDefaultPreference(activity, "ry_token");
		if(! TextUtils.isEmpty(imName) && ! TextUtils.isEmpty(imToken) && ! TextUtils.isEmpty(ryToken) && !ImManager.getInstance().isLogined()) {
			RongBaseContext.getInstance().connect(activity, ryToken);
		}
	}

}
