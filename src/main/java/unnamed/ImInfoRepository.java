/*
 * Fetches instant-messaging credentials for a logged-in user and connects the messaging client.
 * fetchImInfo logs out of any current session, then posts account, device and location fields, a
 * timestamp and an authCode hash to the getImInfo product URL. It decrypts the returned ry_token
 * with a key hashed from ImManager.appTag, stores im_name, the decrypted token and im_token in
 * default preferences, saves any friend list, and connects. loadImInfo hands the handler and
 * credentials to LoginTask on a NotifyingHandlerTask.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonParseException;
import com.torvivex.client.bean.CacheBean;
import com.torvivex.client.bean.MDBYMobileInfoBean;

import io.rong.app.RongBaseContext;
import io.rong.app.model.IMUserBean;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class ImInfoRepository {

    Context context;

    public ImInfoRepository(Context context) {
        this.context = context;
    }

    /**
     * Sends code 4 after success and also when no response arrives, 8197 with text on a server
     * error or a Gson parse failure, and 8199 on any other exception.
     */
    final void fetchImInfo(Handler handler, String username, String password, JSONObject userInfo) {
        try {
            // Logout runs first, so no prior session remains even if the fetch below fails.
            ImManager.getInstance().logout(context);
            MDBYMobileInfoBean info = DeviceInfo.getDeviceInfo(context);
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("uid", DeviceInfo.getUid());
            params.put("aid", DeviceInfo.getAid());
            params.put("uname", username);
            params.put("pwd", password);
            // userInfo must hold uid, email and avtUrl, or a JSONException ends the call with code
            // 8199.
            params.put("user_id", userInfo.getString("uid"));
            params.put("token", PrefsUtils.getToken(context));
            params.put("deviceCode", info.getDeviceCode());
            params.put("imsi", info.getImsi());
            params.put("model", info.getModel());
            params.put("mobile", info.getMobile());
            params.put("plat", "android");
            params.put("versionCode", info.getVersionCode());
            params.put("email", userInfo.getString("email"));
            params.put("nickName", username);
            params.put("userIcon", userInfo.getString("avtUrl"));

            // A stored value of "0" sends zero coordinates; any other value sends ImManager's last
            // known coordinates.
            boolean locationVisible = !"0".equals(PrefsUtils.getDefaultPreference(this.context, "locationVisible"));
            if (locationVisible) {// 开启了定位
                params.put("longitude", ImManager.longitude + "");
                params.put("latitude", ImManager.latitude + "");
            } else {// 不允许定位
                params.put("longitude", "0");
                params.put("latitude", "0");
            }
            params.put("locationTm", ImManager.lastLocationTime + "");
            long curTime = TimeUtils.currentTimeSeconds();
            // The hash covers the fields in this fixed order plus curTime and appTag. The same
            // curTime is sent as timestamps, so the two must stay paired, and reordering the
            // concatenation changes authCode.
            String authCode = HashUtil.hash(params.get("uid") + params.get("aid") + params.get("deviceCode")
                    + params.get("uname") + params.get("pwd") + params.get("user_id") + params.get("token") + curTime
                    + ImManager.appTag);
            params.put("timestamps", "" + curTime);
            params.put("authCode", authCode);

            String url = DeviceInfo.getProductUrl("getImInfo");
            String content = HttpClientUtil.postForm(context, url, params);
            if (content == null) {
                handler.sendEmptyMessage(4);
            } else {
                JSONObject json = new JSONObject(content);
                // Success is the code compared as the string "200".
                if ("200".equals(json.getString("code"))) {
                    JSONObject ryTokenJson = json.getJSONObject("result");
                    String imName = ryTokenJson.getString("im_name");
                    String ryToken = ryTokenJson.getString("ry_token");
                    String imToken = ryTokenJson.getString("im_token");
                    String tempkey = HashUtil.hash(ImManager.appTag);
                    // Base64 flag 0 is the default alphabet. The decoded bytes are decrypted and
                    // then read as UTF-8 to get the connect token.
                    byte[] bytes = android.util.Base64.decode(ryToken, 0);
                    bytes = AesDecryptor.decrypt(tempkey, bytes);
                    String token = new String(bytes, 0, bytes.length, "utf-8");

                    String myFriend = ryTokenJson.getString("my_friend");
                    // The friend list is parsed and saved only when my_friend is non-empty.
                    if (!TextUtils.isEmpty(myFriend)) {
                        List<IMUserBean> users = (List<IMUserBean>) JsonUtils.fromJson2(myFriend, new UserListTypeToken(this).getType());
                        RongBaseContext.getInstance().saveUserInfo(users, "1");
                    }

                    PrefsUtils.saveDefaultPreference(context, "im_name", imName);
                    // The decrypted token is stored here, not the raw ry_token from the response.
                    PrefsUtils.saveDefaultPreference(context, "ry_token", token);
                    PrefsUtils.saveDefaultPreference(context, "im_token", imToken);
                    RongBaseContext.getInstance().connect(context, token);
                    Log.i("Torvivex", imName + " get ImInfo ok");
                    handler.sendEmptyMessage(4);
                } else {// 出错了
                    Message msg = handler.obtainMessage();
                    msg.what = 8197;
                    msg.obj = json.getString("resultMsg");
                    handler.sendMessage(msg);
                }
            }
        } catch (JsonParseException e) {
            e.printStackTrace();
            Message msg = handler.obtainMessage();
            msg.what = 8197;
            msg.obj = "网络数据异常";
            handler.sendMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
            handler.sendEmptyMessage(8199);
        }
    }

    final void saveUserInfoCache(String jsonString) {
        String ctime = String.valueOf(System.currentTimeMillis());
        CacheBean cache = new CacheBean();
        // cid and type are both the fixed key "user_info", so there is a single user-info entry.
        cache.setCid("user_info");
        cache.setJsonData(jsonString);
        cache.setCacheTime(ctime);
        cache.setType("user_info");
        TorvivexCacheTable.saveTorvivex(this.context, cache);
    }

    public void loadImInfo(Handler handler, String username, String password) {
        NotifyingHandlerTask task = new NotifyingHandlerTask(context, handler);
        task.setTaskBody(new LoginTask(this, password, username, handler));
        task.execute(0);
    }
}
