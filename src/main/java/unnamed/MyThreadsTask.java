/*
 * Loads one page of the user's post notices in the background and reports through a Handler. It
 * posts type "post", the page and the stored token to the personalNoticePath URL, turns each entry
 * of the data array into a MyThreadMsgBean, and sends them with totalPage inside a
 * MyThreadsMsgBean as code 4. Its codes differ from the favorites task: an empty page is 8, a
 * server error 6 and a parse failure 7, while a null reply is 5 and a rejected token 16.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.torvivex.client.bean.MyThreadMsgBean;
import com.torvivex.client.bean.MyThreadsMsgBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class MyThreadsTask implements BackgroundTask.TaskBody<Integer, Void, Integer> {

    final MessageLoader owner;
    private final String page;
    private final Handler listHandler;

    MyThreadsTask(MessageLoader owner, String page, Handler listHandler) {
        this.owner = owner;
        this.page = page;
        this.listHandler = listHandler;
    }


    @Override
    public Integer runBody(BackgroundTask<Integer, Void, Integer> task, Integer[] voids) throws Exception {
        String personalNoticePath = DeviceInfo.getConfigUrl("personalNoticePath");
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("type", "post");
        paramsMap.put("page", this.page);
        // There is no empty-token check here; the stored token is sent as it is.
        String token = PrefsUtils.getToken(this.owner.context);
        paramsMap.put("token", token);
        String result = HttpClientUtil.postForm(this.owner.context, personalNoticePath, paramsMap);
        if (result == null) {
            this.listHandler.sendEmptyMessage(5);
        } else {
            // One Message is obtained before parsing and reused by whichever branch sends.
            Message m = this.listHandler.obtainMessage();
            try {
                JSONObject jobj = new JSONObject(result);
                String erron = jobj.getString("erron");
                if ("0".equals(erron)) {//success
                    // data must be a JSON array at the top level of the reply; anything else
                    // throws and ends as code 7.
                    JSONArray jsonArray = jobj.getJSONArray("data");
                    if (jsonArray.length() < 1) {
                        // An empty page returns early with code 8, leaving the obtained message
                        // unsent.
                        this.listHandler.sendEmptyMessage(8);
                        return 0;
                    }
                    MyThreadsMsgBean data = new MyThreadsMsgBean();
                    // totalPage is read from the top-level object; a missing key ends as code 7
                    // before any entry is parsed.
                    String totalPage = jobj.getString("totalPage");
                    data.setTotalPage(totalPage);
                    List list = new ArrayList();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        String tmp = jsonArray.getString(i);
                        MyThreadMsgBean climap = JsonUtils.fromJson3(tmp, MyThreadMsgBean.class);
                        list.add(climap);
                    }
                    data.setMyThreadsMsgBean(list);
                    m.obj = data;
                    m.what = 4;
                    this.listHandler.sendMessage(m);
                } else {
                    // The same two error codes clear the stored token before sending 16.
                    if ("000013".equals(erron) || "00006".equals(erron)) {
                        PrefsUtils.removeToken(this.owner.context);
                        m.what = 16;
                        this.listHandler.sendMessage(m);
                    } else {
                        //error
                        String msg = jobj.getString("msg");
                        // Other server errors pass the msg text as the payload of code 6.
                        m.what = 6;
                        m.obj = msg;
                        this.listHandler.sendMessage(m);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                this.listHandler.sendEmptyMessage(7);
            }
        }
        return 0;
    }
}
