/*
 * Runs as a background task body that submits a sign-in. It posts the token, the chosen qdxq value
 * and today's message to the configured sign path. It then sends the Handler what 5 on a null
 * reply, 4 with the server msg when erron is "0", 7 with msg for any other erron, and 6 when the
 * JSON can't be read.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import java.util.HashMap;

import org.json.JSONObject;

class SignTask implements BackgroundTask.TaskBody<Integer, Void, Integer> {
    final SignHelper helper;
    private final String signRegion;
    private final String todaySay;
    private final Handler handler;

    SignTask(final SignHelper helper, final String signRegion, final String todaySay,
            final Handler handler) {
        this.helper = helper;
        this.signRegion = signRegion;
        this.todaySay = todaySay;
        this.handler = handler;
    }


    @Override
    public Integer runBody(BackgroundTask<Integer, Void, Integer> task,
            Integer... params) throws Exception {
        String url = DeviceInfo.getConfigUrl("signPath");
        HashMap<String, String> postParamMap = new HashMap<String, String>();
        String token = PrefsUtils.getToken(helper.context);
        postParamMap.put("token", token);
        postParamMap.put("qdxq", signRegion);
        postParamMap.put("todaysay", todaySay);
        String jsonString = HttpClientUtil.postForm(helper.context, url, postParamMap);
        if (jsonString == null) {
            handler.sendEmptyMessage(5);
            return 0;
        }
        // The Message is obtained before parsing but sent only on the two erron branches. The
        // failure path uses sendEmptyMessage instead, so this Message then goes unsent.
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
