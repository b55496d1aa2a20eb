/*
 * Background body that picks cache or network for one joke page and reports to a UI Handler. When
 * the "joke" setting holds a time that TimeUtils.isToday accepts, it reads through loadJokes
 * (cache first, network fallback). When the setting is empty or the time is older, it fetches from
 * the network. It sends code 4 with the bean when at least one item came back, otherwise code 2.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.torvivex.client.bean.JokeDataBean;
import com.torvivex.client.bean.JokeDetailBean;

import java.util.List;

class JokeLoadTask implements BackgroundTask.TaskBody<Integer, Void, Integer> {

    final JokeRepository repository;
    private final int p;
    private final String lastid;
    private final Handler uiHandler;

    JokeLoadTask(JokeRepository repository, int p, String lastid, Handler uiHandler) {
        this.repository = repository;
        this.p = p;
        this.lastid = lastid;
        this.uiHandler = uiHandler;
    }

    @Override
    public Integer runBody(BackgroundTask<Integer, Void, Integer> task, Integer[] params) throws Exception {
        // jokeUrl is set here, before any fetch, because fetchJokesFromNetwork reads it from the
        // repository.
        repository.jokeUrl = DeviceInfo.getProductUrl("getJokeInfoPath");
        String old = PrefsUtils.getSetting(repository.context, "joke");
        JokeDataBean jokeDataBean = null;
        if (!"".equals(old)) {
            if (TimeUtils.isToday(old)) {
                jokeDataBean = repository.loadJokes(p, lastid);
            } else {
                jokeDataBean = repository.fetchJokesFromNetwork(p, lastid);
            }
        } else {
            jokeDataBean = repository.fetchJokesFromNetwork(p, lastid);
        }

        // A null bean, or one whose text form is empty or "null", is treated as no data.
        if (jokeDataBean == null || "".equals(jokeDataBean.toString()) || "null".equals(jokeDataBean.toString())) {// 无数据
            uiHandler.sendEmptyMessage(2);
            return 0;
        }

        List<JokeDetailBean> jokeData = jokeDataBean.getData();
        // A bean with a null or empty data list also ends in code 2.
        if (jokeData != null && jokeData.size() >= 1) {
            Message msg = uiHandler.obtainMessage();
            msg.what = 4;
            msg.obj = jokeDataBean;
            uiHandler.sendMessage(msg);
        } else {// 无数据
            uiHandler.sendEmptyMessage(2);
        }
        return 0;
    }
}
