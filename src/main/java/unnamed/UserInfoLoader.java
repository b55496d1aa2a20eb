/*
 * Starts user profile work. loadUserInfo fetches a profile from the server through UserInfoTask,
 * which writes it back through saveUserInfoCache, and loadCachedUserInfo reads that saved copy
 * through CachedUserInfoTask.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

import com.torvivex.client.bean.CacheBean;

public class UserInfoLoader {

    void saveUserInfoCache(Context context, final String json) {
        // Both cid and type are "user_info"; CachedUserInfoTask looks up this same cid, so the two
        // must stay equal.
        String cacheId = "user_info";
        String cacheTime = String.valueOf(System.currentTimeMillis());
        String cacheType = "user_info";
        CacheBean bean = new CacheBean();
        bean.setCid(cacheId);
        bean.setJsonData(json);
        bean.setCacheTime(cacheTime);
        bean.setType(cacheType);
        TorvivexCacheTable.saveTorvivex(context, bean);
    }

    public void loadCachedUserInfo(Handler handler, Context context) {
        NotifyingHandlerTask cc = new NotifyingHandlerTask(context, handler);
        cc.setTaskBody(new CachedUserInfoTask(this, handler, context));
        cc.execute(0);
    }

    public void loadUserInfo(Handler handler, Context context, String uid) {
        NotifyingHandlerTask cc = new NotifyingHandlerTask(context, handler);
        cc.setTaskBody(new UserInfoTask(this, handler, uid, context));
        cc.execute(0);
    }
}
