/*
 * Maps progress codes from FeedbackSender onto FeedbackView: 1 shows the sending dialog, 2 reports
 * failure and closes it, 3 only closes it, and 4 reports success and closes the page.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.torvivex.client.activity5629.R;

class FeedbackHandler extends Handler {
    final FeedbackView owner;

    FeedbackHandler(FeedbackView owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                this.owner.showProgress(this.owner.context.getResources().getString(R.string.send_ing));
                break;
            case 2:
                this.owner.showMessage(R.string.send_fail);
                this.owner.dismissProgress();
                break;
            case 3:
                this.owner.dismissProgress();
                break;
            case 4:
                this.owner.showMessage(R.string.send_success);
                this.owner.closePage();
                break;
            default:
                break;
        }
    }
}
