/*
 * Handles pull-to-refresh results. Code 4 replaces the page bean with the new first page, reuses
 * or creates the adapter, ends the refresh indicator and updates paging. Codes 2 and 5 only end
 * the indicator, so the old items stay on screen.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.torvivex.client.bean.SquarePicListBean;

class SquarePicRefreshHandler extends Handler {
	final SquarePicListPage page;
	
	SquarePicRefreshHandler(SquarePicListPage page) {
		this.page = page;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 4:
			page.pageBean = (SquarePicListBean) msg.obj;
			// As in the load-more handler, checkedType is only set to 1 here and is not reset to 0
			// when the first tab is checked.
			if (page.secondRadio.isChecked()) {
				page.checkedType = 1;
			}
			if (page.adapter == null) {
				page.adapter = new ImageGridAdapter(page.context, page.pageBean
						.getData(), 2, page.listView, page.checkedType);
				page.listView.setAdapterWithRefreshTime(page.adapter);
			} else {
				page.adapter.setItems(page.pageBean.getData(), page.checkedType);
			}
			page.listView.onRefreshComplete();
			page.updatePagingState();
			break;
		case 2:
			page.listView.onRefreshComplete();
			break;
		case 5:
			page.listView.onRefreshComplete();
			break;
		default:
			break;
		}
	}

}
