/*
 * Handles the post-messages request for MyMessagePage. Each final code calls onLoadFinished()
 * before any error call, so the count of finished requests is already updated when showError
 * decides whether to show anything. Codes with no case are ignored.
 */
package unnamed;

import android.view.View;
import android.os.Handler;
import android.os.Message;

import com.torvivex.client.activity5629.R;
import com.torvivex.client.bean.MyThreadsMsgBean;

class PostMessageHandler extends Handler {
    final MyMessagePage owner;

    PostMessageHandler(MyMessagePage owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // During a pull refresh the centre spinner stays hidden.
                if (!owner.refreshing) {
                    owner.progressBar.setVisibility(View.VISIBLE);
                    break;
                }
                break;
            case 2:
                owner.onLoadFinished();
                owner.showError(R.string.not_reply_message_error);
                break;
            case 4:
                // The bean and its page number are stored before onLoadFinished(), so if this
                // answer is the second one, its check sees the new data and shows both sections.
                owner.progressBar.setVisibility(View.GONE);
                owner.myThreadsMsg = (MyThreadsMsgBean) msg.obj;
                owner.postPage = owner.myThreadsMsg.getNowPage();
                owner.onLoadFinished();
                break;
            case 5:
                owner.onLoadFinished();
                owner.showError(R.string.no_net_and_check);
                break;
            case 6:
                owner.onLoadFinished();
                String errorMessage = (String) msg.obj;
                owner.showErrorText(errorMessage);
                break;
            case 7:
                owner.onLoadFinished();
                owner.showError(R.string.not_reply_message_error);
                break;
            case 8:
                owner.onLoadFinished();
                owner.showError(R.string.not_reply_message_yet);
                break;
            case 16:
                owner.onLoadFinished();
                owner.showError(R.string.login_tip);
                break;
        }
    }
}
