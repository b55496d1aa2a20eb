/*
 * Runs as a background task body that posts the saved token to the configured sign-plugin URL and
 * reports the result to a Handler. A null reply sends what 5. A JSON reply with erron "0" goes by
 * its pluginid to one of two SignHelper parsers, which send their own messages. Any other pluginid
 * sends 8, a nonzero erron sends 7 with the server's msg text, and a read failure sends 6.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import java.util.HashMap;

import org.json.JSONObject;

class LoadSignInfoTask implements BackgroundTask.TaskBody<Integer, Void, Integer> {
    final SignHelper helper;
    private final Handler handler;

    LoadSignInfoTask(final SignHelper helper, final Handler handler) {
        this.helper = helper;
        this.handler = handler;
    }


    @Override
    public Integer runBody(BackgroundTask<Integer, Void, Integer> task,
            Integer... params) throws Exception {
        String url = DeviceInfo.getConfigUrl("getSignPluginPath");
        HashMap<String, String> postParamMap = new HashMap<String, String>();
        String token = PrefsUtils.getToken(helper.context);
        postParamMap.put("token", token);
        String jsonString = HttpClientUtil.postForm(helper.context, url, postParamMap);
        if (jsonString == null) {
            handler.sendEmptyMessage(5);
            return 0;
        }

        Message msg = handler.obtainMessage();
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            String erron = jsonObject.getString("erron");
            if ("0".equals(erron)) {
                JSONObject json = jsonObject.getJSONObject("data");
                String pluginid = json.getString("pluginid");// 获取签到找到使用的pluginid
                if ("dsu_paulsign".equals(pluginid)) {
                    helper.parseSignInData(json, handler);
                } else if ("ljdaka".equals(pluginid)) {
                    helper.parseSignStatus(json, handler);
                } else {
                    handler.sendEmptyMessage(8);
                }
            } else {
                msg.what = 7;
                msg.obj = jsonObject.getString("msg");
                handler.sendMessage(msg);
            }
        } catch(Exception e) {
            e.printStackTrace();
            handler.sendEmptyMessage(6);
        }
        return 0;
    }
}
