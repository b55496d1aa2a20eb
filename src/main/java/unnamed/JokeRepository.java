/*
 * Supplies pages of jokes from a per-page cache or the network. Network pages of 10 items are
 * requested with the last id and page number; non-empty ones are saved asynchronously under "joke"
 * plus the page. Saving also records the time in the "joke" setting. loadJokes queries the
 * joke-type cache and falls back to the network when nothing is found or the entry does not parse.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

import com.torvivex.client.bean.CacheBean;
import com.torvivex.client.bean.JokeDataBean;

import java.util.HashMap;
import java.util.List;

/**
 * 糗事数据仓库
 */
public class JokeRepository {

    Context context;

    /**
     * Set by JokeLoadTask before any fetch; it stays null until that runs.
     */
    String jokeUrl;

    public JokeRepository(Context context) {
        this.context = context;
    }

    JokeDataBean fetchJokesFromNetwork(int p, String lastid) {
        JokeDataBean jokeDataBean = null;

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("id", lastid);
        params.put("p", p + "");
        params.put("limit", "10");

        String response = HttpClientUtil.postForm(context, jokeUrl, params);

        // An empty response, or the literal text "null", leaves the bean null.
        if (response != null && !"".equals(response.toString()) && !"null".equals(response.toString())) {
            jokeDataBean = JsonUtils.fromJson3(response, JokeDataBean.class);
            // A first page fetched from the network calls trimTorvivex on the "joke" type before the
            // new page is saved.
            if (p == 1) {
                TorvivexCacheTable.trimTorvivex(context, 0, new String[]{"joke"});
            }
            // Only pages with at least one item are cached, so an empty page never refreshes the
            // "joke" setting time.
            if (jokeDataBean != null && jokeDataBean.getData() != null && jokeDataBean.getData().size() > 0) {
                saveJokesAsync(response, p);
            }
        }
        return jokeDataBean;
    }

    private void saveJokesAsync(String json, int p) {
        SimpleTask task = new SimpleTask(context);
        task.setTaskBody(new JokeCacheSaveTask(this, json, p));
        task.execute(0);
    }

    JokeDataBean loadJokes(int p, String lastid) {
        // Passes p - 1 and cacheTime ascending order to the joke-type query, and uses only the
        // first result.
        List<String> data = TorvivexCacheTable.listTorvivexByTypes(context, new String[]{"joke"}, p - 1, "cacheTime asc");
        JokeDataBean jokeDataBean;
        if (data == null || data.size() < 1) {// 没有缓存数据
            jokeDataBean = fetchJokesFromNetwork(p, lastid);
        } else {// 有数据
            jokeDataBean = JsonUtils.fromJson3(data.get(0), JokeDataBean.class);
            if (jokeDataBean == null) {
                jokeDataBean = fetchJokesFromNetwork(p, lastid);
            }
        }
        return jokeDataBean;
    }

    /**
     * 保存缓存
     */
    void saveJokesCache(String jsonString, int p) {
        // The same timestamp goes into the "joke" setting and the entry's cacheTime.
        String ctime = String.valueOf(System.currentTimeMillis());
        PrefsUtils.saveSetting(context, "joke", ctime);
        CacheBean cache = new CacheBean();
        // Key is "joke" plus the page number, e.g. page 2 gives joke2.
        cache.setCid("joke" + p);
        cache.setJsonData(jsonString);
        cache.setCacheTime(ctime);
        cache.setType("joke");
        TorvivexCacheTable.saveTorvivex(this.context, cache);
    }

    /**
     * 糗事列表加载入口
     */
    public void loadJokeList(Handler uiHandler, int p, String lastid) {
        NotifyingHandlerTask task = new NotifyingHandlerTask(context, uiHandler);
        task.setTaskBody(new JokeLoadTask(this, p, lastid, uiHandler));
        task.execute(0);
    }

}
