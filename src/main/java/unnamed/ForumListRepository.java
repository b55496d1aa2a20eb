/*
 * Loads the forum category tree and the user's favorite forums and turns both into the
 * CatAndForumList group/child shape the UI consumes. loadForumList shows cache then network
 * through ForumCacheLoadTask. refreshForumList goes only to the network through
 * ForumNetworkLoadTask. loadFavoriteForums runs FavoriteForumTask. fetchForumList is the shared
 * network step: it posts the token to forumListUrl, caches the data part asynchronously and sends
 * the built tree.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.torvivex.client.bean.CacheBean;
import com.torvivex.client.bean.CatAndForumList;
import com.torvivex.client.bean.HomeChildren;
import com.torvivex.client.bean.HomeDataBean;
import com.torvivex.client.bean.HomeListBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 论坛列表数据仓库
 */
public class ForumListRepository {

    /**
     * Serves both as the request URL and as the cache key for the tree.
     */
    String forumListUrl;// 论坛列表tree

    Context context;

    public ForumListRepository(Context context) {
        this.context = context;
        forumListUrl = DeviceInfo.getConfigUrl("forumListTreePath");
    }

    /**
     * Builds one group map per HomeListBean, with keys "g" and "urls", plus a child list at the
     * same index. A group with null or empty children still gets an empty list, so groups and
     * childs always have equal length. For example, two beans with 3 and 0 children give groups of
     * size 2 and childs of [3 maps, empty].
     */
    CatAndForumList buildCatAndForumList(List<HomeListBean> homeList) {
        List<Map<String, String>> groups = new ArrayList<Map<String, String>>();
        List<List<Map<String, String>>> childs = new ArrayList<List<Map<String, String>>>();
        CatAndForumList catandforum = new CatAndForumList(groups, childs);
        for (int i = 0; i < homeList.size(); i++) {
            HomeListBean homelist = homeList.get(i);
            Map<String, String> g = new HashMap<String, String>();
            g.put("g", homelist.getTitle());
            g.put("urls", homelist.getUrls());
            groups.add(g);

            List<HomeChildren> homechildren = homelist.getChildrens();
            List<Map<String, String>> childrens = new ArrayList<Map<String, String>>();

            if (homechildren != null && homechildren.size() > 0) {
                for (int j = 0; j < homechildren.size(); j++) {
                    HomeChildren hc = homechildren.get(j);
                    Map<String, String> c = new HashMap<String, String>();
                    c.put("title", hc.getTitle());
                    c.put("urls", hc.getUrls());
                    c.put("todayposts", hc.getTodayposts());
                    c.put("imgurl", hc.getImgurl());
                    c.put("fid", hc.getFid());
                    childrens.add(c);
                }
            }
            childs.add(childrens);
        }
        catandforum.setGroups(groups);
        catandforum.setChilds(childs);
        return catandforum;
    }

    private void saveCacheAsync(String json) {
        SimpleTask task = new SimpleTask(context);
        task.setTaskBody(new ForumCacheSaveTask(this, json));
        task.execute(0);
    }

    void saveCache(String json, String url) {
        CacheBean cacheBean = new CacheBean();
        cacheBean.setCid(url);
        cacheBean.setJsonData(json);
        cacheBean.setCacheTime(String.valueOf(System.currentTimeMillis()));
        // All tree entries are saved with type "home", whatever the key.
        cacheBean.setType("home");
        ForumCacheTable.saveForum(this.context, cacheBean);
    }

    final void fetchForumList(Handler handler) {
        HomeDataBean homeDataBean;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("token", PrefsUtils.getToken(context));
        String response = HttpClientUtil.postForm(context, forumListUrl, params);
        // A null response sends code 2 and skips parsing.
        if (response == null) {
            handler.sendEmptyMessage(2);
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(response);
            String erron = jsonObject.getString("erron");
            if ("0".equals(erron)) {
                String data = jsonObject.getString("data");
                homeDataBean = JsonUtils.fromJson3(data, HomeDataBean.class);
                // Caching starts before the tree is built, so the data is saved even if the build
                // below throws.
                saveCacheAsync(jsonObject.getString("data"));

                CatAndForumList catandforum = buildCatAndForumList(homeDataBean.getForumlist());

                if (catandforum != null) {
                    // A tree with no groups sends code 4104 instead of 4.
                    if (catandforum.getGroups().size() < 1) {// 论坛板块数据为空
                        handler.sendEmptyMessage(4104);
                    } else {
                        Message msg = handler.obtainMessage();
                        msg.what = 4;
                        msg.obj = catandforum;
                        handler.sendMessage(msg);
                    }
                }

            } else {// 提示错误
                // A nonzero erron sends code 5 with the server's msg text. FavoriteForumTask uses
                // 8 for the same situation.
                Message msg = handler.obtainMessage();
                msg.what = 5;
                msg.obj = jsonObject.getString("msg");
                handler.sendMessage(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
            handler.sendEmptyMessage(6);
        }
    }

    /**
     * 论坛列表加载入口
     */
    public void loadForumList(Handler handler) {
        NotifyingHandlerTask task = new NotifyingHandlerTask(context, handler);
        task.setTaskBody(new ForumCacheLoadTask(this, handler));
        task.execute(0);
    }

    public void loadFavoriteForums(Handler uiHandler, String p) {
        NotifyingHandlerTask task = new NotifyingHandlerTask(context, uiHandler);
        task.setTaskBody(new FavoriteForumTask(this, p, uiHandler));
        task.execute(0);
    }

    /**
     * 论坛列表加载入口
     */
    public void refreshForumList(Handler handler) {
        SilentHandlerTask task = new SilentHandlerTask(context, handler);
        task.setTaskBody(new ForumNetworkLoadTask(this, handler));
        task.execute(0);
    }
}
