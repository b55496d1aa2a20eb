/*
 * Fetches unread counts for the saved token and posts them as a NoticeNumBean with code 4;
 * MessageLoader.refreshNoticeCount starts it. Apart from a rejected token, every failure is
 * silent, so the handler gets no message at all.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.torvivex.client.bean.NoticeNumBean;

import java.util.HashMap;

import org.json.JSONObject;

class NoticeNumTask implements BackgroundTask.TaskBody<Integer, Void, Integer> {

    private final Context context;
    private final Handler h;

    NoticeNumTask(Context context, Handler h) {
        this.context = context;
        this.h = h;
    }


    @Override
    public Integer runBody(BackgroundTask<Integer, Void, Integer> task, Integer[] voids) throws Exception {
        String noticenumPath = DeviceInfo.getConfigUrl("noticeNumPath");
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        String token = PrefsUtils.getToken(this.context);
        paramsMap.put("token", token);
        String result = HttpClientUtil.postForm(this.context, noticenumPath, paramsMap);
        // A null reply returns at once without sending anything.
        if (result == null) return 0;
        Message m = this.h.obtainMessage();
        try {
            JSONObject jobj = new JSONObject(result);
            String erron = jobj.getString("erron");
            if ("0".equals(erron)) {
                JSONObject dataJson = jobj.getJSONObject("data");
                NoticeNumBean data = new NoticeNumBean();
                // getInt throws when mypost or pm is missing or not numeric, which ends in the
                // catch with nothing sent.
                int mypost = dataJson.getInt("mypost");
                data.setMypost(mypost);
                int pm = dataJson.getInt("pm");
                data.setPm(pm);
                m.obj = data;
                m.what = 4;
                this.h.sendMessage(m);
            } else {
                // Only these two codes clear the token and send 16; other server errors send
                // nothing.
                if ("000013".equals(erron) || "00006".equals(erron)) {
                    PrefsUtils.removeToken(this.context);
                    m.what = 16;
                    this.h.sendMessage(m);
                }
            }
        } catch (Exception e) {
            // Exceptions are only printed.
            e.printStackTrace();
        }

        return 0;
    }
}
