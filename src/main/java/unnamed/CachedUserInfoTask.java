/*
 * Fetches the user profile that UserInfoLoader saved under cid "user_info" and sends it to the
 * handler as message 4100, or message 4099 when nothing is cached. No network call is made.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.torvivex.client.bean.CacheBean;
import com.torvivex.client.bean.UserBean;

class CachedUserInfoTask implements BackgroundTask.TaskBody<Integer, Void, Integer> {

    CachedUserInfoTask(UserInfoLoader owner, Handler handler, Context context) {
        this.owner = owner;
        this.handler = handler;
        this.context = context;
    }

    @Override
    public Integer runBody(BackgroundTask<Integer, Void, Integer> cc, Integer ... params) throws Exception {

        Message msg = handler.obtainMessage();
        CacheBean cache = (CacheBean) TorvivexCacheTable.findTorvivexByCid(context, "user_info");
        if (cache != null) {
            UserBean userBean = JsonUtils.fromJson(cache.getJsonData(), UserBean.class);
            // If the cached text parses to null, neither message is sent, so the handler hears
            // nothing in that case.
            if (userBean != null) {
                msg.what = 4100;
                msg.obj = userBean;
                handler.sendMessage(msg);
            }
        } else {
            handler.sendEmptyMessage(4099);

        }
        return 0;
    }

    final UserInfoLoader owner;
    private final Handler handler;
    private final Context context;
}
