/*
 * Reports the progress and outcome of sending a reply on the thread detail page, and ignores every
 * message once loadState is DESTROY. Codes 1 and 3 show and hide the sending overlay. Codes 4, 2,
 * 5 and 9 each end the send by setting loadState to FREE and replying to false, and differ only in
 * their toast and follow-up. Codes 6 and 7 hide the overlay and show a toast, and 16 asks the user
 * to log in with request code 315.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.torvivex.client.activity5629.R;

class ThreadSendHandler extends Handler {
	final ThreadDetailPage page;
	
	ThreadSendHandler(ThreadDetailPage page) {
		this.page = page;
	}

	@Override
	public void handleMessage(Message msg) {
		// 关闭页面以后不再处理消息
		if (page.loadState == BaseExtendedPage.LoadState.DESTROY) {
			return;
		}
		
		switch (msg.what) {
		case 1:
			page.replyLoadingLayout.setVisibility(View.VISIBLE);
			break;
		case 3:
			page.replyLoadingLayout.setVisibility(View.GONE);
			break;
		case 4:
			page.loadState = BaseExtendedPage.LoadState.FREE;
			page.replyLoadingLayout.setVisibility(View.GONE);
			page.replying = false;
			page.showToast(R.string.send_success);
			// Only on success are the pages refreshed and the input, picked images, hint and reply
			// target reset.
			page.refreshPages();
			page.hideInput();
			page.imagePicker.refreshPics();
			page.replyInput.setText("");
			page.replyInput.setHint("快速回复");
			page.replyTarget = null;
			break;
		case 2:
			page.loadState = BaseExtendedPage.LoadState.FREE;
			page.replyLoadingLayout.setVisibility(View.GONE);
			page.replying = false;
			page.showToast(R.string.send_fail);
			break;
		case 5:
			page.loadState = BaseExtendedPage.LoadState.FREE;
			page.replyLoadingLayout.setVisibility(View.GONE);
			page.replying = false;
			// msg.obj holds an optional message text: code 5 shows it when non-empty and otherwise
			// the generic failure text, while code 9 shows it only when non-empty and stays silent
			// otherwise.
			String tip = (String) msg.obj;
			if (tip != null && !"".equals(tip)) {
				page.showToast(tip);
			} else {
				page.showToast(R.string.send_fail);
			}
			break;
		case 9:
			page.loadState = BaseExtendedPage.LoadState.FREE;
			page.replyLoadingLayout.setVisibility(View.GONE);
			page.replying = false;
			String errorTip = (String) msg.obj;
			if (errorTip != null && !"".equals(errorTip)) {
				page.showToast(errorTip);
			}
			break;
		case 6:
			// Codes 6 and 7 leave loadState and replying unchanged, unlike the other failure
			// codes, so the page is not set back to FREE by them.
			page.replyLoadingLayout.setVisibility(View.GONE);
			page.showToast(R.string.no_net_and_check);
			break;
		case 7:
			page.replyLoadingLayout.setVisibility(View.GONE);
			page.showToast(R.string.send_fail);
			break;
		case 16:
			// Code 16 neither hides the sending overlay nor resets loadState or replying.
			page.showToast(R.string.login_tip);
			page.startLogin(315);
			break;
		default:
			break;
		}
	}
}
