/*
 * Loads the list of followed threads for one sort order and page, caches page one, and reports
 * parsed results to a Handler. refreshFocusList is the entry point: it runs FocusRefreshTask in
 * the background, which may first replay cached JSON through parseFocusList and then call
 * loadFocusList for a network fetch. Page-one responses are saved asynchronously through
 * FocusCacheSaveTask under cachePrefix plus the order value. The singleton holds a package-visible
 * Context that setContext must fill before any load, because the cache, token and HTTP calls all
 * read it.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.torvivex.client.bean.CacheBean;
import com.torvivex.client.bean.PageInfo;
import com.torvivex.client.bean.PostsBean;
import com.torvivex.client.bean.PostsDataBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Data access for focus (favorites) thread list.
 */
public class FocusListRepository {

    /**
     * One shared instance, so its context is shared by every caller, and the last setContext call
     * wins.
     */
    private static final FocusListRepository instance = new FocusListRepository();

    /**
     * Cache keys are this prefix followed by the order value. For example, order "1" gives the key
     * focus_thread1, so each sort order keeps its own entry.
     */
    private String cachePrefix = "focus_thread";

    private FocusListRepository() {
    }

    /**
     * Returns null when no entry exists for this order; FocusRefreshTask treats that as having no
     * cache.
     */
    String loadCachedJson(String type) {
        CacheBean cache = (CacheBean) ForumCacheTable.findForumByCid(context, cachePrefix + type);
        return cache != null ? cache.getJsonData() : null;
    }

    public static FocusListRepository getInstance() {
        return instance;
    }

    Context context;

    /**
     * 列出关注帖子列表（在UI线程中回调handler）
     */
    final void loadFocusList(final Handler uiHandler, String orderby, String p) {
        PrefsUtils.saveRequestReferer(context, DeviceInfo.getBaseUrl());

        String jsonString = requestFocusList(orderby, p);
        // A null response sends code 2, and nothing is cached or parsed.
        if (jsonString == null) {
            uiHandler.obtainMessage(2).sendToTarget();
            return;
        }
        // Only the page string "1" is cached, so a cached replay always shows the first page.
        if ("1".equals(p)) {
            saveCacheAsync(jsonString, orderby);
        }
        // Passing true sets arg2 to 1 on the result, which marks it as a network result rather
        // than a cache replay.
        parseFocusList(jsonString, orderby, uiHandler, true);
    }

    private void saveCacheAsync(String json, String type) {
        SimpleTask task = new SimpleTask(context);
        task.setTaskBody(new FocusCacheSaveTask(this, json, type));
        task.execute(0);
    }

    /**
     * Sends code 4 with a PostsDataBean (arg2 is 1 when hasFeedback is true), 7 when no posts are
     * present, 5 when erron is not "0", and 8 on any exception.
     */
    void parseFocusList(String jsonString, String orderby, Handler handler, boolean hasFeedback) {
        JSONObject json;
        String erron = "0";
        try {
            if (jsonString != null) {
                json = new JSONObject(jsonString);
                erron = json.getString("erron");
            } else {
                json = null;
            }
            Message msg = handler.obtainMessage();
            if ("0".equals(erron)) {// 有数据
                JSONObject data = null;
                if (json != null && "0".equals(erron)) {
                    data = json.getJSONObject("data");
                }
                PostsDataBean bean = new PostsDataBean();
                PageInfo pageinfo = new PageInfo();
                // nowPage and totalPage are read from the top-level object, not from data.
                pageinfo.setNowPage(json.getString("nowPage"));
                pageinfo.setTotalPage(json.getString("totalPage"));
                bean.setPageinfo(pageinfo);

                JSONArray array = null;
                int size = 0;
                if (data != null) {
                    // A missing or non-array forumlist leaves size at 0, which ends in code 7
                    // below.
                    try {
                        array = data.getJSONArray("forumlist");
                        size = array.length();
                    } catch (Exception e) {
                        // 无帖子列表时按空列表处理
                    }
                }
                List<Map<String, Object>> forumlist = new ArrayList<Map<String, Object>>();
                for (int i = 0; i < size; i++) {
                    Map<String, Object> posts = new HashMap<String, Object>();
                    // Each entry is re-serialized to text and mapped to a PostsBean, then tagged
                    // with the order so the UI can tell lists apart.
                    PostsBean pb = JsonUtils.fromJson3(array.getString(i), PostsBean.class);
                    pb.setType(orderby);

                    // A thread is marked clicked when the cache holds an entry under the base URL
                    // plus "tid=" plus its tid, where the row tap saves it.
                    if (ForumCacheTable.findForumByCid(context, DeviceInfo.getBaseUrl() + "tid=" + pb.getTid()) != null) {
                        posts.put("isClick", true);
                    } else {
                        posts.put("isClick", false);
                    }
                    posts.put("pb", pb);
                    forumlist.add(posts);
                }
                // No posts: code 7 is sent and the message obtained above is never used.
                if (forumlist.size() < 1) {// 没有记录
                    handler.sendEmptyMessage(7);
                    return;
                }

                // Focus lists have no subforums, so an empty list is set.
                ArrayList<String> subforumlist = new ArrayList<String>();
                bean.setForumlist(forumlist);
                bean.setSubforumlist(subforumlist);

                msg.what = 4;
                msg.obj = bean;
                msg.arg2 = hasFeedback ? 1 : 0;
                handler.sendMessage(msg);
            } else {
                msg.what = 5;
                handler.sendMessage(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Message msg = handler.obtainMessage();
            msg.what = 8;
            msg.sendToTarget();
        }
    }

    /**
     * Page size is fixed at 20, and the token is read from preferences on each call.
     */
    private String requestFocusList(String orderby, String p) {
        String url = DeviceInfo.getConfigUrl("focusListPath");
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("order", orderby);
        params.put("page", p);
        params.put("pagesize", "20");
        params.put("token", PrefsUtils.getToken(context));
        return HttpClientUtil.postForm(context, url, params);
    }

    /**
     * 保存缓存
     */
    final void saveCache(String jsonString, String type) {
        String ctime = String.valueOf(System.currentTimeMillis());
        CacheBean cache = new CacheBean();
        // cid and type are both set to the prefix-plus-order key, the same key loadCachedJson
        // searches by.
        cache.setCid(cachePrefix + type);
        cache.setJsonData(jsonString);
        cache.setCacheTime(ctime);
        cache.setType(cachePrefix + type);
        ForumCacheTable.saveForum(this.context, cache);// 保存缓存
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * 关注列表加载入口
     */
    public void refreshFocusList(Handler uiHandler, String orderby, String p, final boolean hasFeedback) {
        // The task is created with the caller's handler, and FocusRefreshTask does the actual work
        // on the background side.
        NotifyingHandlerTask task = new NotifyingHandlerTask(context, uiHandler);
        task.setTaskBody(new FocusRefreshTask(this, hasFeedback, orderby, uiHandler, p));
        task.execute(0);
    }

}
