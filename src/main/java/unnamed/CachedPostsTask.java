/*
 * Reads every cached entry of type "read" from the forum cache, ordered by the "cacheTime desc"
 * argument, and turns each stored JSON string into a PostsBean. An empty or missing result is
 * reported as message 6; otherwise message 4 carries the list.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.torvivex.client.bean.PostsBean;

import java.util.ArrayList;
import java.util.List;

// 读取缓存
class CachedPostsTask implements BackgroundTask.TaskBody<Integer, Void, Integer> {

    CachedPostsTask(CachedPostsLoader owner, Handler handler) {
        this.owner = owner;
        this.handler = handler;
    }

    @Override
    public Integer runBody(BackgroundTask<Integer, Void, Integer> task, Integer ... params) throws Exception {
        List list = ForumCacheTable.listByTypes(owner.context, new String[] { "read" }, -1, "cacheTime desc");
        if (list == null || list.size() < 1) {
            Message msg = handler.obtainMessage();
            msg.what = 6;
            handler.sendMessage(msg);
        } else {
            List<PostsBean> list2 = new ArrayList<PostsBean>();
            PostsBean replyBean;
            for (int i = 0; i < list.size(); i++) {
                // Each row is cast to String, so the table call must return the stored JSON text
                // rather than bean objects; the list keeps the query's order.
                replyBean = JsonUtils.fromJson((String) list.get(i), PostsBean.class);
                list2.add(replyBean);
            }
            Message msg = handler.obtainMessage();
            msg.what = 4;
            msg.obj = list2;
            handler.sendMessage(msg);
            return 0;
        }
        return 0;
    }

    final CachedPostsLoader owner;
    private final Handler handler;
}
