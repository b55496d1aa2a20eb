/*
 * Posts the message id and the saved token to the configured "personalMsgDetailPath" URL and maps
 * the reply to handler codes. No body gives 5, an "erron" other than "0" gives 7 with the server
 * text, success gives 4 with a NoticeBean, and an unparseable reply gives 6.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.torvivex.client.bean.NoticeBean;

import java.util.HashMap;

import org.json.JSONObject;

class MessageDetailTask implements BackgroundTask.TaskBody<Integer, Void, Integer> {

    MessageDetailTask(MessageDetailLoader owner, final String pmid, final Handler handler) {
        this.owner = owner;
        this.pmid = pmid;
        this.handler = handler;
    }

    @Override
    public Integer runBody(BackgroundTask<Integer, Void, Integer> task, Integer ... params) throws Exception {

        final String url = DeviceInfo.getConfigUrl("personalMsgDetailPath");

        HashMap<String, String> params2 = new HashMap<String, String>();
        params2.put("pmid", pmid);
        params2.put("token", PrefsUtils.getToken(owner.context));
        final String json = HttpClientUtil.postForm(owner.context, url, params2);

        if (json == null) {
            handler.sendEmptyMessage(5);
        } else {
            Message message = handler.obtainMessage();
            try {
                JSONObject jsonObject = new JSONObject(json);
                // getString throws if "erron" is absent; that lands in the catch and yields code 6
                // rather than 7.
                String erron = jsonObject.getString("erron");

                if (!"0".equals(erron)) {

                    message.what = 7;
                    message.obj = jsonObject.getString("msg");
                    handler.sendMessage(message);
                    return 0;

                } else {

                    // Only the "data" member is parsed into the bean; the envelope fields are
                    // dropped.
                    NoticeBean bean = JsonUtils.fromJson(jsonObject.getString("data"), NoticeBean.class);

                    message.obj = bean;

                    message.what = 4;
                    handler.sendMessage(message);
                    return 0;
                }

            } catch (Exception e) {
                // Any JSON failure, including a missing "msg" or "data" member after what was
                // already set, ends here as code 6, and the message obtained above is left unsent.
                e.printStackTrace();
                handler.sendEmptyMessage(6);
            }

        }

        return 0;
    }

    private final String pmid;

    final MessageDetailLoader owner;

    private final Handler handler;

}
