/*
 * Runs the action for the selected entry of the thread detail popup menu, and only after the post
 * detail has loaded. Position 0 shares, 1 adds a favorite, 2 opens the page-jump dialog, 3 shows
 * the navigation track popup and 4 reports the thread. For 1 and 4, an empty stored token starts
 * login with request code 315 instead.
 */
package unnamed;

import com.torvivex.client.activity5629.R;

import java.util.List;

class ThreadMenuListener implements PopupMenuHelper.OnMenuItemSelectListener {
	final ThreadDetailPage page;
	
	ThreadMenuListener(ThreadDetailPage page) {
		this.page = page;
	}
	
	@Override
	public void onSelected(int position) {
		if (page.postDetail == null) {
			page.showToast(R.string.get_data_before);
			return;
		}

		switch (position) {
		case 1:
			if ("".equals(PrefsUtils.getToken(page.context))) {
				page.startLogin(315);
				break;
			} else {
				page.favoriteThread();
			}
			break;
		case 2:
			page.showPageJumpDialog();
			break;
		case 0:
			page.shareThread();
			break;
		case 4:
			if ("".equals(PrefsUtils.getToken(page.context))) {
				page.startLogin(315);
			} else {
				ReportManager reportMgr = new ReportManager();
				reportMgr.reportPost(page.refreshHandler, page.context, page.threadId, "");
			}
			break;
		case 3:
			if (page.postDetail != null) {
				List<String> navigation = page.postDetail.getNavigation();
				page.showTrackPopup(navigation);
			}
			break;
		default:
			break;
		}
	}
	
}
