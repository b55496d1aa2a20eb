/*
 * Fetches one user's profile by uid from "userInfoPath" and reports to the given handler. It sends
 * 4 with a UserBean when "erron" is "0", 7 with the server's "msg" for other codes, 6 when the
 * response cannot be parsed, and 5 when it is null, empty or the text "null". It always returns 0.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.torvivex.client.bean.UserBean;

import java.util.HashMap;

import org.json.JSONObject;

class UserInfoCallback implements BackgroundTask.TaskBody<Integer, Void, Integer> {

	final UserProfileLoader owner;

	private final Handler h;

	private final String uid;

	private final Context c;

	UserInfoCallback( UserProfileLoader h0, Handler p0, String i0, Context c) {
		this .owner = h0;
		this .h=p0;
		this .uid = i0;
		this .c=c;
	}

	@Override
	public Integer runBody(BackgroundTask<Integer, Void, Integer> tk,
			Integer[] ps) throws Exception {
		int rev = 0;
		String reqCode;
		// This message is obtained before the request but is sent only on the 4 and 7 paths. The 5
		// and 6 paths send empty messages instead.
		Message msg = h.obtainMessage();
		String url = DeviceInfo.getConfigUrl("userInfoPath");
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		params.put("token", PrefsUtils.getToken(c));
		reqCode =HttpClientUtil.postForm(c, url, params);
		if (reqCode != null && !"".equals(reqCode) && !"null".equals(reqCode)) {
			try {
				JSONObject respJson = new JSONObject(reqCode);
				String code = respJson.getString("erron");
				if ("0".equals(code)) { // 成功
					UserBean userInfo = JsonUtils.fromJson3(respJson.getString("data"), UserBean.class);
					msg.what = 4;
					msg.obj = userInfo;
					h.sendMessage(msg);
				} else{
					msg.what = 7;
					msg.obj = respJson.getString("msg");
					h.sendMessage(msg);
				}
				

			} catch (Exception e) {
				e.printStackTrace();
				h.sendEmptyMessage(6);
			}
		} else {
			h.sendEmptyMessage(5);

		}
		return rev;
	}

}
