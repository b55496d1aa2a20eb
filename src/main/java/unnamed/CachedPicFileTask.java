/*
 * Delivers the picture-file listing to a handler from a background task, preferring the cached
 * JSON stored under the "get_pic_file_path" id and scanning files only when no cache row exists;
 * either way the result goes out as message 4.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.torvivex.client.bean.CacheBean;
import com.torvivex.client.bean.PicFileBean;

class CachedPicFileTask implements BackgroundTask.TaskBody<Integer, Void, Integer> {

    CachedPicFileTask(PicFileLoader owner, Context context, Handler handler) {
        this.owner = owner;
        this.context = context;
        this.handler = handler;
    }

    @Override
    public Integer runBody(BackgroundTask<Integer, Void, Integer> cc, Integer ... params) throws Exception {
        // This cid is the same one PicFileTask passes to PicFileLoader.saveCache, so an earlier
        // loadPicFile run is what fills this row.
        CacheBean cacheBean = (CacheBean) TorvivexCacheTable.findTorvivexByCid(context, "get_pic_file_path");
        PicFileBean picFile;
        if (cacheBean != null) {
            picFile = JsonUtils.fromJson(cacheBean.getJsonData(), PicFileBean.class);
        } else {
            picFile = FileUtils.loadPicFiles(context);
        }
        Message msg = handler.obtainMessage();
        msg.what = 4;
        msg.obj = picFile;
        handler.sendMessage(msg);
        return 0;
    }

    final PicFileLoader owner;
    private final Context context;
    private final Handler handler;
}
