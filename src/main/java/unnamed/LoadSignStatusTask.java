/*
 * Runs as a background task body that posts the token to the configured sign path and passes the
 * server's verdict to a Handler. It sends what 5 when the request yields null, 4 with the msg text
 * when erron is "0", and 7 with msg for any other erron. It sends 6 if the reply can't be parsed
 * or lacks erron or msg.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import java.util.HashMap;

import org.json.JSONObject;

class LoadSignStatusTask implements BackgroundTask.TaskBody<Integer, Void, Integer> {
    final SignHelper helper;
    private final Handler handler;

    LoadSignStatusTask(final SignHelper helper, final Handler handler) {
        this.helper = helper;
        this.handler = handler;
    }


    @Override
    public Integer runBody(BackgroundTask<Integer, Void, Integer> task,
            Integer... params) throws Exception {
        // This uses the same endpoint key as SignTask, but sends only the token, with no qdxq or
        // todaysay fields.
        String url = DeviceInfo.getConfigUrl("signPath");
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
                msg.what = 4;
                msg.obj = jsonObject.getString("msg");
                handler.sendMessage(msg);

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
