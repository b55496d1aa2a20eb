/*
 * Updates NoticeDetailActivity from loader messages. Code 1 shows the title-bar progress, and
 * every other handled code, 2 through 7, hides it. Code 4 renders the NoticeBean in msg.obj, 7
 * toasts the string in msg.obj, 5 toasts the no-network text and 6 the load error. Codes 2 and 3
 * only hide the progress, and unlisted codes are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.torvivex.client.activity5629.R;
import com.torvivex.client.bean.NoticeBean;

class NoticeDetailHandler extends Handler {
	final NoticeDetailActivity msgHandler;

	NoticeDetailHandler(NoticeDetailActivity objApp) {
		msgHandler = objApp;
	}

	@Override
	public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				msgHandler.titleProgress.setVisibility(View.VISIBLE);
				break;
			case 4:
				msgHandler.titleProgress.setVisibility(View.GONE);
				NoticeBean noticeBean = (NoticeBean) msg.obj;
				msgHandler.showNotice(noticeBean);
				break;
			case 2:
				msgHandler.titleProgress.setVisibility(View.GONE);
				break;
			case 7:
				msgHandler.titleProgress.setVisibility(View.GONE);
				msgHandler.showToast((String)msg.obj);
				break;
			case 3:
				msgHandler.titleProgress.setVisibility(View.GONE);
				break;
			case 5:
				msgHandler.titleProgress.setVisibility(View.GONE);
				msgHandler.showToast(R.string.no_net_and_check);
				break;
			case 6:
				msgHandler.titleProgress.setVisibility(View.GONE);
				msgHandler.showToast(R.string.load_data_error);
				break;
			}
	}
}
