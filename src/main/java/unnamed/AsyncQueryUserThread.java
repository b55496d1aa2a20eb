/*
 * Runs one batched server lookup for the names that AsyncQueryUserHandler drained from the
 * service's queue. It reads the stored IM credentials, joins the names, signs the form with a hash
 * and posts it. On a "200" reply it records the names as queried, saves the returned users through
 * RongBaseContext and broadcasts an update action. The service's handler is both the lock for the
 * name lists and the target of the delayed message that restarts queue processing.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.util.Log;

import com.torvivex.client.bean.IMUserDataBean;
import com.torvivex.client.bean.MDBYMobileInfoBean;

import io.rong.app.RongBaseContext;

import java.util.ArrayList;
import java.util.HashMap;

class AsyncQueryUserThread extends Thread {
	
	final AsyncQueryUserHandler handler;
	private final ArrayList<String> pendingUsers;

	AsyncQueryUserThread(AsyncQueryUserHandler cueueMessageService,
			ArrayList<String> inNames) {
		this.handler = cueueMessageService;
		this.pendingUsers = inNames;
	}

	@Override
	public void run() {

		try {
			// The service is used directly as the Context for preferences, device info, the HTTP
			// post and the broadcast.
			final Context context = handler.service;
			String imName = PrefsUtils.getDefaultPreference(context,
					"im_name");
			String imToken = PrefsUtils.getDefaultPreference(context,
					"im_token");

			// AsyncQueryUserHandler only starts this thread with a non-empty list, so get(0)
			// always has an element; ["a","b","c"] joins to "a,b,c".
			String queryUsers = pendingUsers.get(0);
			for (int i = 1; i < pendingUsers.size(); i++) {
				queryUsers += "," + pendingUsers.get(i);
			}

			MDBYMobileInfoBean mobileInfo = DeviceInfo.getDeviceInfo(context);

			HashMap<String, String> params2 = new HashMap<String, String>();
			params2.put("uid", DeviceInfo.getUid());
			params2.put("aid", DeviceInfo.getAid());
			params2.put("im_name", imName);
			params2.put("im_token", imToken);
			params2.put("queryUsers", queryUsers);
			params2.put("mode", "im_names");
			params2.put("deviceCode", mobileInfo.getDeviceCode());
			params2.put("imsi", mobileInfo.getImsi());
			params2.put("model", mobileInfo.getModel());
			params2.put("mobile", mobileInfo.getMobile());
			params2.put("plat", "android");
			params2.put("versionCode", mobileInfo.getVersionCode());

			long timestamps = TimeUtils.currentTimeSeconds();
			// The hash input is uid, aid, im_name, im_token, deviceCode, queryUsers, the seconds
			// timestamp and ImManager.appTag concatenated in that order, and the same timestamp
			// value is sent in the form.
			String authCodeTemp = params2.get("uid") + params2.get("aid")
					+ params2.get("im_name") + params2.get("im_token")
					+ params2.get("deviceCode") + params2.get("queryUsers")
					+ timestamps + ImManager.appTag;
			String authCode = HashUtil.hash(authCodeTemp);
			params2.put("timestamps", timestamps + "");
			params2.put("authCode", authCode);

			String url = DeviceInfo
					.getProductUrl("getImUsers");
			String result = HttpClientUtil.postForm(context, url, params2);
			IMUserDataBean data = JsonUtils.fromJson3(result, IMUserDataBean.class);

			// A code other than "200", or a null result below, returns early and skips the delayed
			// rescheduling at the end; an exception falls through to it.
			if ("200".equals(data.getCode())) {
				// 将该id添加到已经获取昵称的队列
				synchronized (handler.service.handler) {
					// These updates run under the same lock AsyncQueryUserHandler holds while
					// draining queueingNames, so a drain cannot interleave with them.
					handler.service.queriedNames.addAll(pendingUsers);
					pendingUsers.addAll(handler.service.queueingNames);
				}

				if (data.getResult() == null) {
					return;
				}

				RongBaseContext.getInstance().saveUserInfo(data.getResult(), "0");

				// 昵称查询完毕后发送通知
				final String PACKAGE_NAME = context.getPackageName();
				// With package name "a.b" the action is "a.b.MoChat.UpdateUserInfo".
				String updateUserInfoAction = PACKAGE_NAME
						+ ".MoChat.UpdateUserInfo";
				Intent intent = new Intent();
				intent.setAction(updateUserInfoAction);
				context.sendBroadcast(intent);

			} else {
				return;
			}

		} catch (Exception e) {
			e.printStackTrace();
			Log.e("AppClient", "asyncQueryUser Thread异常:" + e.getMessage());
		}

		// 3秒后再次处理查询队列
		Message msg = handler.service.handler
				.obtainMessage(100);
		// Message 100 reaches the service's handler after 3000 ms, so the queue is drained again
		// about three seconds after a request that saved results or threw.
		handler.service.handler.sendMessageDelayed(msg,
				3000L);

	}
}
