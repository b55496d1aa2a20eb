/*
 * Starts the three sign-in network tasks on NotifyingHandlerTask and parses replies into
 * SignPostParamBean objects for the UI Handler. loadSignInfo's task calls one of the two parsers
 * below, chosen by the server's plugin id. The signIn and loadSignStatus tasks handle their own
 * replies. Each parser throws JSONException when a key it reads is missing, and the calling task
 * turns that into message 6.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.torvivex.client.bean.EmotBean;
import com.torvivex.client.bean.Emottop;
import com.torvivex.client.bean.InfoBean;
import com.torvivex.client.bean.MrcsBean;
import com.torvivex.client.bean.SignPostParamBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SignHelper {
    /**
     * This context is shared with the task bodies, which read it for the token and for the HTTP
     * calls.
     */
    Context context;

    public SignHelper(final Context context) {
        this.context = context;
    }

    /**
     * Parses the first plugin type. When todaysignin is "0", it collects the emots entries and
     * fastreplytext strings and sends what 4100. Any other value, e.g. "1", reads the mrcs records
     * and emottops instead and sends what 4101. The message goes out only after all parsing has
     * succeeded.
     */
    final int parseSignInData(final JSONObject jsonObject, final Handler handler)
            throws JSONException {
        Message msg = handler.obtainMessage();
        SignPostParamBean bean = new SignPostParamBean();
        bean.setMessage(jsonObject.getString("message"));// 解析message
        String todaysignin = jsonObject.getString("todaysignin");
        bean.setTodaySignin(todaysignin);// 解析今日签到,0=未签到，1=已签到,如果已签到，就返回签到的信息
        if ("0".equals(todaysignin)) {
            // 解析emots
            JSONArray array1 = jsonObject.getJSONArray("emots");
            List<EmotBean> emotsList = new ArrayList<EmotBean>();
            for (int i = 0; i < array1.length(); i++) {
                EmotBean eBean = JsonUtils.fromJson3(array1.getString(i),
                        EmotBean.class);
                emotsList.add(eBean);
            }
            bean.setEmots(emotsList);
            // 解析fastreplytext
            JSONArray array2 = jsonObject.getJSONArray("fastreplytext");
            List<String> fastReplyList = new ArrayList<String>();
            for (int i = 0; i < array2.length(); i++) {
                fastReplyList.add(array2.getString(i));
            }
            bean.setFastReply(fastReplyList);
            // 准备发送消息
            msg.what = 4100;
            msg.obj = bean;
            handler.sendMessage(msg);
        } else {
            // This is the signed-in branch. Each mrcs object is copied field by field into a
            // MrcsBean, and every listed key must be present or getString throws.
            JSONArray array1 = jsonObject.getJSONArray("mrcs");
            List<MrcsBean> mrcsList = new ArrayList<MrcsBean>();
            for (int i = 0; i < array1.length(); i++) {
                JSONObject json1 = array1.getJSONObject(i);
                MrcsBean mrcs = new MrcsBean();
                mrcs.setDays(json1.getString("days"));
                mrcs.setMdays(json1.getString("mdays"));
                mrcs.setTime(json1.getString("time"));
                mrcs.setQdxq(json1.getString("qdxq"));
                mrcs.setUid(json1.getString("uid"));
                mrcs.setTodaysay(json1.getString("todaysay"));
                mrcs.setLastreward(json1.getString("lastreward"));
                mrcs.setUsername(json1.getString("username"));
                mrcs.setTodaysignin(json1.getString("todaysignin"));
                mrcs.setLevel(json1.getString("level"));
                mrcsList.add(mrcs);
            }
            bean.setMrcs(mrcsList);
            JSONArray array2 = jsonObject.getJSONArray("emottops");
            List<Emottop> emottopsList = new ArrayList<Emottop>();
            for (int i = 0; i < array2.length(); i++) {
                Emottop emot = JsonUtils.fromJson3(array2.getString(i), Emottop.class);
                emottopsList.add(emot);
            }
            bean.setEmottops(emottopsList);
            // 准备发过去的消息
            msg.what = 4101;
            msg.obj = bean;
            handler.sendMessage(msg);
        }
        return 0;
    }

    /**
     * Parses the second plugin type without branching on todaysignin. It reads message,
     * todaysignin, the info object (through JsonUtils) and an mrcs array with a different field
     * set (id, allday, money, timestamp, day, fen), then sends what 8196.
     */
    final int parseSignStatus(final JSONObject jsonObject, final Handler handler)
            throws JSONException {
        Message msg = handler.obtainMessage();
        SignPostParamBean bean = new SignPostParamBean();
        bean.setMessage(jsonObject.getString("message"));// 执行结果
        bean.setTodaySignin(jsonObject.getString("todaysignin"));
        bean.setInfo(JsonUtils.fromJson3(jsonObject.getString("info"), InfoBean.class));
        JSONArray array1 = jsonObject.getJSONArray("mrcs");
        List<MrcsBean> mrcsList = new ArrayList<MrcsBean>();
        for (int i = 0; i < array1.length(); i++) {
            JSONObject json1 = array1.getJSONObject(i);
            MrcsBean mrcs = new MrcsBean();
            mrcs.setId(json1.getString("id"));
            mrcs.setUid(json1.getString("uid"));
            mrcs.setUsername(json1.getString("username"));
            mrcs.setAllday(json1.getString("allday"));
            mrcs.setMoney(json1.getString("money"));
            mrcs.setTimestamp(json1.getString("timestamp"));
            mrcs.setDay(json1.getString("day"));
            mrcs.setFen(json1.getString("fen"));
            mrcs.setTodaysignin(json1.getString("todaysignin"));
            mrcsList.add(mrcs);
        }
        bean.setMrcs(mrcsList);
        // 准备发过去的消息
        msg.what = 8196;
        msg.obj = bean;
        handler.sendMessage(msg);
        return 0;
    }

    /**
     * Fetches the sign plugin data. The task replies itself with 5, 6, 7 or 8, or through the
     * parsers above with 4100, 4101 or 8196.
     */
    public void loadSignInfo(final Handler handler) {
        NotifyingHandlerTask task = new NotifyingHandlerTask(context, handler);
        task.setTaskBody(new LoadSignInfoTask(this, handler));
        task.execute(0);
    }

    /**
     * Submits a sign-in, sending signRegion as qdxq and todaySay as todaysay; the reply arrives as
     * what 4, 5, 6 or 7.
     */
    public void signIn(final Handler handler, final String signRegion, final String todaySay) {
        NotifyingHandlerTask task = new NotifyingHandlerTask(context, handler);
        task.setTaskBody(new SignTask(this, signRegion, todaySay, handler));
        task.execute(0);
    }

    /**
     * Requests the sign status with only the token; replies use the same 4, 5, 6, 7 scheme as
     * signIn.
     */
    public void loadSignStatus(final Handler handler) {
        NotifyingHandlerTask task = new NotifyingHandlerTask(context, handler);
        task.setTaskBody(new LoadSignStatusTask(this, handler));
        task.execute(0);
    }
}
