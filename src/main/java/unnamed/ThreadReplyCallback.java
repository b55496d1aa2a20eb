/*
 * Points the reply box at a chosen target: the hint becomes the given prefix, the more-actions
 * panel hides, replyTarget is stored and the input gets focus. While loadState is BUSY it only
 * shows a wait toast, and the current target is kept.
 */
package unnamed;

import android.view.View;

import com.torvivex.client.activity5629.R;
import com.torvivex.client.bean.ThreadDetailBean;

class ThreadReplyCallback implements ThreadDetailCallback {
	final ThreadDetailPage page;
	
	ThreadReplyCallback(ThreadDetailPage page) {
		this.page = page;
	}
	
	@Override
	public void onThreadLoaded(ThreadDetailBean target, String prefix) {
		// 正在发送回复时只提示等待
		if (page.loadState == BaseExtendedPage.LoadState.BUSY) {
			page.showToast(R.string.replying_and_wait);
			return;
		}
		
		page.replyInput.setHint(prefix);
		page.moreActionLayout.setVisibility(View.GONE);
		page.replyTarget = target;
		page.focusReplyInput();
	}

}
