/*
 * Background body for registration: it posts the user name, both passwords and email to the
 * configured registerPath and turns the JSON reply into Handler codes. On erron "0" it stores the
 * token, the raw data string and the avatar url taken from it, then sends 4; other erron values
 * send 5 with the server's msg.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import java.util.HashMap;

import org.json.JSONObject;

class RegisterTask implements BackgroundTask.TaskBody<Integer, Void, Integer> {

	final RegisterManager manager;

	private final String passWord;

	private final String confirmPassWord;

	private final String userName;

	private final String email;

	private final Handler handler;

	RegisterTask(RegisterManager manager, String passWord, String confirmPassWord, String userName, String email,
			Handler handler) {
		super();
		this.manager = manager;
		this.passWord = passWord;
		this.confirmPassWord = confirmPassWord;
		this.userName = userName;
		this.email = email;
		this.handler = handler;
	}

	@Override
	public Integer runBody(
			BackgroundTask<Integer, Void, Integer> task, Integer... params)
			throws Exception {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("password", passWord);
		map.put("password2", confirmPassWord);
		map.put("username", userName);
		map.put("email", email);

		final String registerPath = DeviceInfo.getConfigUrl("registerPath");
		String result = HttpClientUtil.postForm(manager.context, registerPath, map);
		// A null or blank reply, and any parsing failure including a missing token, data or avtUrl
		// field, sends 7.
		if (result == null || "".equals(result.trim())) {
			handler.sendEmptyMessage(7);
		} else {
			try {
				JSONObject jsonObject = new JSONObject(result);
				String errnno = jsonObject.getString("erron");
				if ("0".equals(errnno)) {
					String token = jsonObject.getString("token");
					PrefsUtils.saveToken(manager.context, token);
					manager.saveUserInfo(jsonObject.getString("data"));
					// data is read as a string twice: once stored whole, then parsed again only to
					// pull out avtUrl.
					JSONObject jsonData = new JSONObject(jsonObject.getString("data"));
					PrefsUtils.saveSetting(manager.context, "userinfo_avtUrl", jsonData.getString("avtUrl"));
					handler.sendEmptyMessage(4);
				} else {
					Message msg = handler.obtainMessage();
					msg.what = 5;
					msg.obj = jsonObject.getString("msg");
					handler.sendMessage(msg);
				}
			} catch (Exception e) {
				e.printStackTrace();
				handler.sendEmptyMessage(7);
			}
		}
		return 0;
	}
}
