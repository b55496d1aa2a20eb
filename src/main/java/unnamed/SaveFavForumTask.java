/*
 * Adds a forum to favorites on the server in a background task: posts the forum id and stored
 * token, then reports 4 with the server msg on success, 16 after clearing the token for either of
 * two erron codes, 7 with msg for other codes, 5 for no reply and 6 for a parse failure.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import java.util.HashMap;

import org.json.JSONObject;

class SaveFavForumTask implements BackgroundTask.TaskBody<Integer, Void, Integer> {
    final FavoriteManager owner;
    private final String forumId;
    private final Handler handler;

    SaveFavForumTask(FavoriteManager favoriteManager, String id, Handler handler) {
        this.owner = favoriteManager;
        this.forumId = id;
        this.handler = handler;
    }

    @Override
    public Integer runBody(BackgroundTask<Integer, Void, Integer> task, Integer... integers) throws Exception {
        String configUrl = DeviceInfo.getConfigUrl("saveFavForumPath");
        HashMap hashMap = new HashMap();
        // The id key carries the forum id; the thread variant sends a thread id under the same
        // key, differing only in its config path.
        hashMap.put("id", this.forumId);
        hashMap.put("token", PrefsUtils.getToken(this.owner.context));
        String result = HttpClientUtil.postForm(this.owner.context, configUrl, hashMap);
        if (result == null) {
            this.handler.sendEmptyMessage(5);
            return 0;
        }
        // The message is obtained before parsing but sent only on the paths that finish; the catch
        // sends a fresh empty 6 instead.
        Message msg = this.handler.obtainMessage();
        try {
            JSONObject jObj = new JSONObject(result);
            String code = jObj.getString("erron");
            if ("0".equals(code)) {
                msg.what = 4;
                msg.obj = jObj.getString("msg");

                this.handler.sendMessage(msg);
            } else if ("000013".equals(code) || "00006".equals(code)) {
                PrefsUtils.removeToken(this.owner.context);
                msg.what = 16;
                this.handler.sendMessage(msg);
            } else {
                msg.what = 7;
                msg.obj = jObj.getString("msg");
                this.handler.sendMessage(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.handler.sendEmptyMessage(6);
        }
        return 0;
    }
}
