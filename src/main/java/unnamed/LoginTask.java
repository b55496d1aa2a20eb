/*
 * Logs in with a username and password in the background and reports through a Handler. On success
 * it saves the token, the credentials with the uid, the raw user data as cache and the avatar URL.
 * It then either hands off to the repository's fetchImInfo or sends code 4 directly, depending on
 * AppBootstrap.autoNotify. A null reply, a server error and a parse failure send codes 6, 5 and 7.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.torvivex.client.bean.LoginData;

import java.util.HashMap;

import org.json.JSONObject;

class LoginTask implements BackgroundTask.TaskBody<Integer, Void, Integer> {

    final ImInfoRepository owner;
    private final String password;
    private final String username;
    private final Handler handler;

    LoginTask(ImInfoRepository owner, String password, String username, Handler handler) {
        this.owner = owner;
        this.password = password;
        this.username = username;
        this.handler = handler;
    }


    @Override
    public Integer runBody(BackgroundTask<Integer, Void, Integer> task, Integer[] voids) throws Exception {
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("password", this.password);
        paramsMap.put("username", this.username);
        // The login URL is looked up from config on every run under "loginPath".
        String loginUrl = DeviceInfo.getConfigUrl("loginPath");
        String result = HttpClientUtil.postForm(this.owner.context, loginUrl, paramsMap);
        if (result == null) {
            handler.sendEmptyMessage(6);
            return 0;
        } else {
            try {
                JSONObject jobj = new JSONObject(result);
                String erron = jobj.getString("erron");
                if ("0".equals(erron)) {//success
                    String token = jobj.getString("token");
                    // token, data and uid are all read before anything is saved, so a reply
                    // missing any of them throws before the token is stored and ends as code 7.
                    JSONObject dataJson = jobj.getJSONObject("data");
                    String uid = dataJson.getString("uid");
                    PrefsUtils.saveToken(this.owner.context, token);
                    LoginData loginData = new LoginData();
                    loginData.setPassword(this.password);
                    loginData.setUsername(this.username);
                    loginData.setUid(uid);
                    PrefsUtils.saveLoginInfo(this.owner.context, loginData);
                    // data is cached as raw text and parsed again for the avatar; a missing avtUrl
                    // throws after the token and login info are already saved, still ending as
                    // code 7.
                    owner.saveUserInfoCache(jobj.getString("data"));
                    JSONObject userInfoJson = new JSONObject(jobj.getString("data"));
                    String avtUrl = userInfoJson.getString("avtUrl");
                    PrefsUtils.saveSetting(this.owner.context, "userinfo_avtUrl", avtUrl);
                    // With autoNotify on, no code 4 is sent here; signalling is left to
                    // fetchImInfo, which gets the same handler, credentials and parsed user data.
                    if (AppBootstrap.autoNotify) {
                        owner.fetchImInfo(handler, username, password, userInfoJson);
                    } else {
                        this.handler.sendEmptyMessage(4);
                    }
                } else {
                    //error
                    String msg = jobj.getString("msg");
                    // Server errors carry the reply's msg text as the payload of code 5.
                    Message m = this.handler.obtainMessage();
                    m.what = 5;
                    m.obj = msg;
                    this.handler.sendMessage(m);
                }
            } catch (Exception e) {
                e.printStackTrace();
                this.handler.sendEmptyMessage(7);
            }
            return 0;
        }
    }
}
