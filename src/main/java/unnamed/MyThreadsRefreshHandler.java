/*
 * Handles the answer to a pull-down refresh of MyThreadsPage. Each handled code calls
 * onLoadComplete() so the list's refresh header closes. Errors are shown as toasts and the rows
 * already on screen stay. A success with rows replaces threadsData, page and the adapter.
 */
package unnamed;

import android.view.View;
import android.os.Handler;
import android.os.Message;

import com.torvivex.client.activity5629.R;
import com.torvivex.client.bean.MyThreadDataBean;
import com.torvivex.client.bean.PostsBean;

import java.util.List;

class MyThreadsRefreshHandler extends Handler {
    final MyThreadsPage owner;

    MyThreadsRefreshHandler(MyThreadsPage owner) {
        this.owner = owner;
    }

    @Override // android.os.Handler
    public void handleMessage(Message message) {
        switch (message.what) {
            case 2:
                owner.showToast(R.string.load_data_error);
                owner.listView.onLoadComplete();
                return;
            case 4:
                // threadsData and page are replaced even when the answer is empty; in that case
                // the old adapter stays bound and only the mypos_nothing toast is shown.
                owner.threadsData = (MyThreadDataBean) message.obj;
                List<PostsBean> data = owner.threadsData.getData();
                owner.page = owner.threadsData.getNowPage();
                if (data.size() > 0) {
                    owner.progressBar.setVisibility(View.GONE);
                    owner.adapter = new PostsAdapter(owner.context, data);
                    owner.listView.bindAdapter(owner.adapter);
                } else {
                    owner.showToast(R.string.mypos_nothing);
                }
                owner.listView.onLoadComplete();
                return;
            case 5:
                owner.showToast(R.string.no_net_and_check);
                owner.listView.onLoadComplete();
                return;
            case 6:
                String errorMessage = (String) message.obj;
                owner.showToast(errorMessage);
                owner.listView.onLoadComplete();
                return;
            case 7:
                owner.showToast(R.string.no_post_threads_yet);
                owner.listView.onLoadComplete();
                return;
            case 16:
                owner.showToast(R.string.login_tip);
                owner.listView.onLoadComplete();
                return;
            default:
                return;
        }
    }
}
