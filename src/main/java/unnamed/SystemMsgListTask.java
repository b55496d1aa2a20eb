/*
 * Loads one page of system notices by posting filter "announcepm", the page and the saved token to
 * the "personalMsgPath" URL, then maps the reply to handler codes. No response gives 5, and the
 * two session codes give 16 after clearing the token. Other errors give 6 with the server text, an
 * empty page 8, a parse failure 7, and success 4 with a SystemMsgsBean.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.torvivex.client.bean.SystemMsgBean;
import com.torvivex.client.bean.SystemMsgsBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 读取通知
 */
class SystemMsgListTask implements BackgroundTask.TaskBody<Integer, Void, Integer> {

    SystemMsgListTask(MessageLoader owner, final String page, final Handler handler) {
        this.owner = owner;
        this.page = page;
        this.handler = handler;
    }

    @Override
    public Integer runBody(BackgroundTask<Integer, Void, Integer> task, Integer ... params) throws Exception {

        final String url = DeviceInfo.getConfigUrl("personalMsgPath");

        HashMap<String, String> params2 = new HashMap<String, String>();
        params2.put("filter", "announcepm");
        params2.put("page", page);
        params2.put("token", PrefsUtils.getToken(owner.context));
        final String json = HttpClientUtil.postForm(owner.context, url, params2);

        if (json == null) {
            handler.sendEmptyMessage(5);
        } else {
            Message message = handler.obtainMessage();
            try {
                JSONObject jsonObject = new JSONObject(json);
                String erron = jsonObject.getString("erron");

                if (!"0".equals(erron)) {
                    // Both "000013" and "00006" remove the stored token before code 16 goes out,
                    // the same handling MyThreadTask uses.
                    if ("000013".equals(erron) || "00006".equals(erron)) {
                        PrefsUtils.removeToken(owner.context);
                        message.what = 16;
                        handler.sendMessage(message);
                        return 0;
                    }

                    String msg = jsonObject.getString("msg");
                    message.what = 6;
                    message.obj = msg;
                    handler.sendMessage(message);
                    return 0;
                } else {

                    // getJSONArray needs "data" to be an array; an object or a missing member
                    // throws and ends in code 7.
                    JSONArray array = jsonObject.getJSONArray("data");
                    if (array.length() < 1) {
                        handler.sendEmptyMessage(8);
                        return 0;
                    }
                    SystemMsgsBean bean = new SystemMsgsBean();
                    // nowPage and totalPage are kept as strings exactly as the server sends them.
                    String nowPage = jsonObject.getString("nowPage");
                    bean.setNowPage(nowPage);
                    String totalPage = jsonObject.getString("totalPage");
                    bean.setTotalPage(totalPage);

                    List<SystemMsgBean> data = new ArrayList<SystemMsgBean>();
                    for (int i = 0; i < array.length(); i++) {
                        // Each element is taken as text and parsed separately into a
                        // SystemMsgBean, keeping the server's order.
                        SystemMsgBean temp = JsonUtils.fromJson(array.getString(i), SystemMsgBean.class);
                        data.add(temp);
                    }
                    bean.setMyThreadsMsgsBean(data);
                    message.obj = bean;
                    message.what = 4;
                    handler.sendMessage(message);
                    return 0;
                }

            } catch (Exception e) {
                e.printStackTrace();
                handler.sendEmptyMessage(7);
            }

        }

        return 0;
    }

    private final String page;
    final MessageLoader owner;
    private final Handler handler;
}
