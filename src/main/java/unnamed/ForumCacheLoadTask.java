/*
 * Background body that shows the cached forum tree first and then refreshes it. The cache entry
 * keyed by the repository's forumListUrl is parsed into a HomeDataBean and sent as code 4 only
 * when it has at least one group. After that, fetchForumList runs if the network is available;
 * otherwise code 2 is sent.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.torvivex.client.bean.CacheBean;
import com.torvivex.client.bean.CatAndForumList;
import com.torvivex.client.bean.HomeDataBean;
import com.torvivex.client.bean.HomeListBean;

import java.util.List;

class ForumCacheLoadTask implements BackgroundTask.TaskBody<Integer, Void, Integer> {

    final ForumListRepository repository;
    private final Handler handler;

    ForumCacheLoadTask(ForumListRepository repository, Handler handler) {
        this.repository = repository;
        this.handler = handler;
    }

    @Override
    public Integer runBody(BackgroundTask<Integer, Void, Integer> task, Integer[] params) throws Exception {
        CacheBean bbsCacheBean = (CacheBean) ForumCacheTable.findForumByCid(repository.context, repository.forumListUrl);
        if (bbsCacheBean != null) {
            String jsonString = bbsCacheBean.getJsonData();
            // An empty string or the literal text "null" counts as having no cache.
            if (jsonString != null && !"".equals(jsonString) && !"null".equals(jsonString)) {
                HomeDataBean data = JsonUtils.fromJson3(jsonString, HomeDataBean.class);
                List<HomeListBean> forumlist = data.getForumlist();
                // A cache with no groups sends nothing, leaving the UI to wait for the network
                // outcome.
                if (forumlist != null && forumlist.size() > 0) {
                    CatAndForumList catandforum = repository.buildCatAndForumList(forumlist);
                    Message msg = handler.obtainMessage();
                    msg.what = 4;
                    msg.obj = catandforum;
                    handler.sendMessage(msg);
                }
            }
        }

        // 刷新新数据
        if (NetworkUtil.isNetworkAvailable(repository.context)) {
            // This runs whether or not the cache was shown, so the handler may receive code 4
            // twice.
            repository.fetchForumList(handler);
        } else {
            handler.sendEmptyMessage(2);
        }
        return 0;
    }
}
