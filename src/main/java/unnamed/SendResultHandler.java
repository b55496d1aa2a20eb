/*
 * Turns the send result messages posted by PostManager into changes on the owning PostMsgView.
 * Every message code it handles first re-enables the send button through unlockSend, then shows a
 * toast, closes the activity or opens the new thread as the code requires.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.torvivex.client.activity.ThreadDetailActivity;
import com.torvivex.client.activity5629.R;

class SendResultHandler extends Handler {
    final PostMsgView owner;

    SendResultHandler(PostMsgView owner) {
        this.owner = owner;
    }

    /**
     * Code 3 only unlocks. Code 2 shows a failure and calls onSendFailed. Code 4 finishes the
     * activity with RESULT_OK. Code 5 shows the text in msg.obj, or a generic failure if it is
     * null or empty. Code 9 is handled below. Other codes, including 1 from submitPost, are
     * ignored.
     */
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 3:
            owner.unlockSend();
            break;
        case 2:
            owner.unlockSend();
            owner.showToast(R.string.send_fail);
            owner.onSendFailed();
            break;
        case 4:
            owner.unlockSend();
            owner.showToast(R.string.send_success);
            owner.activity.setResult(Activity.RESULT_OK);
            owner.activity.finish();
            owner.onSendSuccess();
            break;
        case 5:
            owner.unlockSend();
            String mes = (String) msg.obj;
            if (mes != null && !"".equals(mes)) {
                owner.showToast(mes);
            } else {
                owner.showToast(R.string.send_fail);
            }
            break;
        case 9:
            // The title is read before clearInput empties the field, so the thread screen gets the
            // title that was sent.
            String title = owner.titleEdit.getText().toString();

            owner.unlockSend();
            String tid = (String) msg.obj;

            owner.showToast(R.string.send_success);
            owner.clearInput();

            // A thread screen opens only for a thread id that is not blank; " " is skipped.
            if (tid != null && tid.trim().length() > 0) {
                Intent it = new Intent(owner.context, ThreadDetailActivity.class);
                it.putExtra("tid", tid);
                it.putExtra("titleName", title);
                it.putExtra("plateName", owner.plateName);
                owner.activity.startActivity(it);
                owner.resetPostState();
            }

            if (owner.finishAfterSend) {
                owner.activity.finish();
            }

            return;
        default:
            break;
        }
    }
}
