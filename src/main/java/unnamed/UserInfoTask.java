/*
 * Posts a uid and the saved token to the "userInfoPath" URL. When "erron" is "0", it parses "data"
 * into a UserBean, saves the raw "data" text as the user-info cache and sends the bean as code 4.
 * A server error gives code 7 with its text, an empty reply code 5, and a parse failure code 6.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.torvivex.client.bean.UserBean;

import java.util.HashMap;

import org.json.JSONObject;

class UserInfoTask implements BackgroundTask.TaskBody<Integer, Void, Integer> {

    UserInfoTask(UserInfoLoader owner, Handler handler, String uid, Context context) {
        this.owner = owner;
        this.handler = handler;
        this.uid = uid;
        this.context = context;
    }

    @Override
    public Integer runBody(BackgroundTask<Integer, Void, Integer> cc, Integer ... params) throws Exception {

        Message msg = handler.obtainMessage();
        String url = DeviceInfo.getConfigUrl("userInfoPath");
        HashMap<String, String> params2 = new HashMap<String, String>();
        params2.put("uid", uid);
        params2.put("token", PrefsUtils.getToken(context));
        String json = HttpClientUtil.postForm(context, url, params2);
        // A literal "null" body is treated like no body, so all three cases give code 5.
        if (json == null || "".equals(json) || "null".equals(json)) {
            handler.sendEmptyMessage(5);
        } else {

            try {
                JSONObject root = new JSONObject(json);

                String erron = root.getString("erron");
                if ("0".equals(erron)) {
                    String str = root.getString("data");
                    UserBean userBean = JsonUtils.fromJson(str, UserBean.class);
                    // The cache is written before the handler hears of success, and it holds the
                    // raw "data" text rather than the bean, which is what CachedUserInfoTask
                    // parses later.
                    owner.saveUserInfoCache(context, root.getString("data"));
                    msg.what = 4;
                    msg.obj = userBean;
                    handler.sendMessage(msg);
                } else {
                    msg.what = 7;
                    msg.obj = root.getString("msg");
                    handler.sendMessage(msg);
                }

            } catch (Exception e) {
                e.printStackTrace();
                handler.sendEmptyMessage(6);
            }

        }
        return 0;
    }

    final UserInfoLoader owner;
    private final Handler handler;
    private final String uid;
    private final Context context;
}
