/*
 * Handles the answer to the system-section request, which comes from loadMyReplies, for
 * MyMessagePage. Like PostMessageHandler, every final code counts the request as finished through
 * onLoadFinished() and only then calls the error methods, which act only once both sections have
 * answered. Unlisted codes do nothing.
 */
package unnamed;

import android.view.View;
import android.os.Handler;
import android.os.Message;

import com.torvivex.client.activity5629.R;
import com.torvivex.client.bean.SystemMsgsBean;

class SystemMessageHandler extends Handler {
    final MyMessagePage owner;

    SystemMessageHandler(MyMessagePage owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // Shows the spinner only for a normal load, not during a pull refresh.
                if (!owner.refreshing) {
                    owner.progressBar.setVisibility(View.VISIBLE);
                    break;
                }
                break;
            case 2:
                owner.onLoadFinished();
                owner.showError(R.string.not_system_message_error);
                break;
            case 4:
                owner.progressBar.setVisibility(View.GONE);
                // systemMsgs is set before onLoadFinished(), so a success here makes both sections
                // visible even if the post request failed.
                owner.systemMsgs = (SystemMsgsBean) msg.obj;
                owner.systemPage = owner.systemMsgs.getNowPage();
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
                owner.showError(R.string.not_system_message_error);
                break;
            case 8:
                owner.onLoadFinished();
                owner.showError(R.string.not_system_message_yet);
                break;
            case 16:
                owner.onLoadFinished();
                owner.showError(R.string.login_tip);
                break;
        }
    }
}
