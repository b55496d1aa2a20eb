/*
 * Handles answers to load-more requests from MyThreadsPage's list. Each handled code ends with
 * setLoadMoreIdle() so the list can ask for another page. Every outcome is shown as a toast, so
 * the rows already on screen stay in place.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.torvivex.client.activity5629.R;
import com.torvivex.client.bean.MyThreadDataBean;
import com.torvivex.client.bean.PostsBean;

import java.util.List;

class MyThreadsLoadMoreHandler extends Handler {
    final MyThreadsPage owner;

    MyThreadsLoadMoreHandler(MyThreadsPage owner) {
        this.owner = owner;
    }

    @Override // android.os.Handler
    public void handleMessage(Message message) {
        switch (message.what) {
            case 2:
                owner.showToast(R.string.load_data_error);
                owner.listView.setLoadMoreIdle();
                return;
            case 4:
                MyThreadDataBean myThreadDataBean = (MyThreadDataBean) message.obj;
                List<PostsBean> data = myThreadDataBean.getData();
                if (data.size() > 0) {
                    // Example: with page "2", an answer for page 3 with ten rows sets page to "3",
                    // appends the ten rows to threadsData's list and hands the longer list to the
                    // adapter. Here the page comes from getPageInfo(), not from the bean itself.
                    owner.page = myThreadDataBean.getPageInfo().getNowPage();
                    owner.threadsData.getData().addAll(data);
                    owner.adapter.setPostsList(owner.threadsData.getData());
                } else {
                    // An empty answer leaves page unchanged, so the next load-more asks for the
                    // same page again.
                    owner.showToast(R.string.mypos_nothing);
                }
                owner.listView.setLoadMoreIdle();
                return;
            case 5:
                owner.showToast(R.string.no_net_and_check);
                owner.listView.setLoadMoreIdle();
                return;
            case 6:
                String errorMessage = (String) message.obj;
                owner.showToast(errorMessage);
                owner.listView.setLoadMoreIdle();
                return;
            case 7:
                owner.showToast(R.string.no_post_threads_yet);
                owner.listView.setLoadMoreIdle();
                return;
            case 16:
                owner.showToast(R.string.login_tip);
                owner.listView.setLoadMoreIdle();
                return;
            default:
                return;
        }
    }
}
