/*
 * Handles the answers to the first load, or a retried load, of the user's own threads for
 * MyThreadsPage. A successful answer replaces the page's data bean, page number and adapter.
 * Failures go to the page's click-to-refresh view through showError or showErrorText.
 */
package unnamed;

import android.view.View;
import android.os.Handler;
import android.os.Message;

import com.torvivex.client.activity5629.R;
import com.torvivex.client.bean.MyThreadDataBean;
import com.torvivex.client.bean.PostsBean;

import java.util.List;

class MyThreadsHandler extends Handler {
    final MyThreadsPage owner;

    MyThreadsHandler(MyThreadsPage owner) {
        this.owner = owner;
    }

    @Override // android.os.Handler
    public void handleMessage(Message message) {
        switch (message.what) {
            case 1:
                // Only shows the spinner; a success with rows or any error method hides it again.
                owner.progressBar.setVisibility(View.VISIBLE);
                return;
            case 2:
                owner.showErrorText(null);
                return;
            case 4:
                // An empty answer still replaces threadsData and page, then shows mypos_nothing as
                // the retry text instead of binding an adapter.
                owner.threadsData = (MyThreadDataBean) message.obj;
                List<PostsBean> data = owner.threadsData.getData();
                owner.page = owner.threadsData.getNowPage();
                if (data.size() > 0) {
                    owner.progressBar.setVisibility(View.GONE);
                    owner.adapter = new PostsAdapter(owner.context, data);
                    owner.listView.bindAdapter(owner.adapter);
                    return;
                }
                owner.showError(R.string.mypos_nothing);
                return;
            case 5:
                owner.showError(R.string.no_net_and_check);
                return;
            case 6:
                String errorMessage = (String) message.obj;
                owner.showErrorText(errorMessage);
                return;
            case 7:
                owner.showError(R.string.no_post_threads_yet);
                return;
            case 16:
                // The retry text is left blank and the login_tip message is shown as a toast
                // instead.
                owner.showErrorText(null);
                owner.showToast(R.string.login_tip);
                return;
            default:
                return;
        }
    }
}
