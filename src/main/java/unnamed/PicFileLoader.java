/*
 * Process-wide singleton that runs picture-file work in the background. loadPicFile scans and
 * caches the listing without reporting back, loadCachedPicFile reads it back for a handler, and
 * saveCache is the write step PicFileTask calls.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

import com.torvivex.client.bean.CacheBean;

public class PicFileLoader {

    private PicFileLoader() {}

    public static PicFileLoader getInstance() {
        return instance;
    }

    public void loadPicFile(Context context) {
        SimpleTask cc = new SimpleTask(context);
        cc.setTaskBody(new PicFileTask(this, context));
        cc.execute(0);
    }

    public void loadCachedPicFile(Context context, Handler handler) {
        NotifyingHandlerTask cc = new NotifyingHandlerTask(context, handler);
        cc.setTaskBody(new CachedPicFileTask(this, context, handler));
        cc.execute(0);
    }

    final void saveCache(Context context, final String json, String cacheId) {
        // The row is stamped with the current time in milliseconds, stored as a decimal string.
        String cacheTime = String.valueOf(System.currentTimeMillis());
        String cacheType = "";
        // save cache
        CacheBean bean = new CacheBean();
        bean.setCid(cacheId);
        bean.setJsonData(json);
        bean.setCacheTime(cacheTime);
        bean.setType(cacheType);
        TorvivexCacheTable.saveTorvivex(context, bean);
    }

    private static final PicFileLoader instance = new PicFileLoader();

}
