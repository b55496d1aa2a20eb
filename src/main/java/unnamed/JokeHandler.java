/*
 * Handles a first-page joke load for JokeFragment. On success it stores the page counters,
 * installs a new adapter and attaches the scroll listener that asks for further pages.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.torvivex.client.bean.JokeDataBean;

class JokeHandler extends Handler {
    final JokeFragment jokeFragment;

    JokeHandler(JokeFragment jokeActivity) {
        jokeFragment = jokeActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 1: // 开始请求
            jokeFragment.showLoading();
            break;
        case 2: // 请求结束
            jokeFragment.showError();
            break;
        case 4: // 加载笑话列表成功
            jokeFragment.hideLoading();
            JokeDataBean data = (JokeDataBean) msg.obj;
            // Page numbers arrive as text and are trimmed before parsing; a non-numeric value
            // throws NumberFormatException.
            jokeFragment.nowPage = Integer.parseInt(data.getNowPage().trim());
            jokeFragment.totalPage = Integer.parseInt(data.getTotalPage().trim());
            jokeFragment.jokes = data.getData();
            if (data != null && !"".equals(data.toString())) {
                jokeFragment.jokeAdapter = new JokeListAdapter(
                        jokeFragment.context,
                        jokeFragment.jokes);
                jokeFragment.jokeList.setAdapter(jokeFragment.jokeAdapter);
                // The scroll listener is attached only here, so paging starts only after a first
                // page has loaded.
                jokeFragment.jokeList.setOnScrollListener(jokeFragment.new JokeScrollListener());
            }
            break;
        default:
            break;
        }
    }
}
