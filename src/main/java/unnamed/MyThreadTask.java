/*
 * Fetches one page of the user's own threads from the "myThreadPath" URL using the saved token. A
 * missing or rejected login gives code 16, no response 5, other server errors 6 with the text, and
 * an empty page 7. A parse failure gives 2, and success gives 4 with a MyThreadDataBean whose page
 * info comes from the reply.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.torvivex.client.bean.MyThreadDataBean;
import com.torvivex.client.bean.PageInfo;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

// 读取我的发表
class MyThreadTask implements BackgroundTask.TaskBody<Integer, Void, Integer> {

    MyThreadTask(MyThreadLoader owner, final Handler handler, final String page) {
        this.owner = owner;
        this.handler = handler;
        this.page = page;
    }

    @Override
    public Integer runBody(BackgroundTask<Integer, Void, Integer> task, Integer ... params) throws Exception {
        // One message is obtained up front and reused by whichever branch sends an object; the
        // sendEmptyMessage branches leave it unused.
        final Message message = handler.obtainMessage();

        String token = PrefsUtils.getToken(owner.context);
        // An empty token skips the request entirely and reports code 16 without any network call.
        if ("".equals(token)) {
            message.what = 16;
            handler.sendMessage(message);
            return 0;
        }

        String url = DeviceInfo.getConfigUrl("myThreadPath");

        HashMap<String, String> params2 = new HashMap<String, String>();
        params2.put("token", token);
        params2.put("page", page);
        final String json = HttpClientUtil.postForm(owner.context, url, params2);

        if (json == null) {
            // 错误
            handler.sendEmptyMessage(5);
        } else {
            // 有网络
            try {

                JSONObject object = new JSONObject(json);
                String errcode = object.getString("erron");

                if (!"0".equals(errcode)) {
                    // These two server codes clear the stored token before code 16 is sent; any
                    // other nonzero code goes out as code 6 with its "msg" text.
                    if ("000013".equals(errcode) || "00006".equals(errcode)) {
                        PrefsUtils.removeToken(owner.context);
                        message.what = 16;
                        handler.sendMessage(message);

                    } else {
                        String errmessage = object.getString("msg");
                        message.what = 6;
                        message.obj = errmessage;
                        handler.sendMessage(message);
                    }

                } else {
                    // 成功, 开始解析
                    JSONArray array = new JSONArray(object.getString("data"));

                    // The "data" array is only checked for length here; the bean itself is built
                    // from the whole reply below.
                    if (array.length() < 1) {
                        handler.sendEmptyMessage(7);
                    } else {
                        MyThreadDataBean login = JsonUtils.fromJson(json, MyThreadDataBean.class);

                        PageInfo info = new PageInfo();
                        // nowPage and nextPage are copied as strings; getString throws if either
                        // is missing, which ends in code 2.
                        info.setNowPage(object.getString("nowPage"));
                        info.setNextPage(object.getString("nextPage"));

                        login.setPageInfo(info);

                        message.what = 4;
                        message.obj = login;
                        handler.sendMessage(message);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                handler.sendEmptyMessage(2); // 处理失败
            }

        }
        return 0;
    }

    final MyThreadLoader owner;
    private final Handler handler;
    private final String page;
}
