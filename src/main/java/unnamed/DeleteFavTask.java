/*
 * Deletes a batch of favorites on the server in a background task and reports the outcome to the
 * caller's Handler as message codes. The ids are joined into one string and posted with the stored
 * token, and the reply's erron field picks which message is sent.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

class DeleteFavTask implements BackgroundTask.TaskBody<Integer, Void, Integer> {
    final FavoriteManager owner;
    private final List ids;
    private final Handler handler;

    DeleteFavTask(FavoriteManager favoriteManager, List ids, Handler handler) {
        this.owner = favoriteManager;
        this.ids = ids;
        this.handler = handler;
    }

    @Override
    public Integer runBody(BackgroundTask<Integer, Void, Integer> task, Integer... integers) throws Exception {
        String configUrl = DeviceInfo.getConfigUrl("deleFavPath");
        HashMap hashMap = new HashMap();
        // Joins the ids with commas and no trailing separator, e.g. ["3","7","9"] becomes "3,7,9";
        // an empty list gives "". Each element must be a String or the cast throws.
        StringBuilder idStr = new StringBuilder();
        int aNum = this.ids.size();
        for (int i = 0; i < aNum; i++) {
            idStr.append((String) this.ids.get(i));
            if (i != this.ids.size() - 1) {
                idStr.append(",");
            }
        }
        hashMap.put("checkall", "1");
        hashMap.put("favorite", idStr.toString());
        hashMap.put("token", PrefsUtils.getToken(this.owner.context));
        String result = HttpClientUtil.postForm(this.owner.context, configUrl, hashMap);
        // A null reply from postForm is reported as 4101 with no payload.
        if (result == null) {
            this.handler.sendEmptyMessage(4101);
            return 0;
        }
        Message msg = this.handler.obtainMessage();
        try {
            JSONObject jObj = new JSONObject(result);
            String code = jObj.getString("erron");
            if ("0".equals(code)) {
                msg.what = 4100;
                msg.obj = jObj.getString("msg");
                this.handler.sendMessage(msg);
            } else if ("000013".equals(code) || "00006".equals(code)) {
                PrefsUtils.removeToken(this.owner.context);
                msg.what = 16;
                this.handler.sendMessage(msg);
            } else {
                msg.what = 4103;
                msg.obj = jObj.getString("msg");
                this.handler.sendMessage(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.handler.sendEmptyMessage(4102);
        }
        return 0;
    }
}
