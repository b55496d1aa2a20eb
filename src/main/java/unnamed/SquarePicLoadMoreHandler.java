/*
 * Appends a further page of results that loadPage delivered through loadMoreHandler. On code 4 it
 * adds the new items to the existing bean's data and copies the new nowPage and totalPage, so the
 * next load-more asks for the page after it. If there is no bean or data yet, the new bean becomes
 * the page's bean and gets a new adapter. Codes 2 and 5 mark the list's load as failed.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.torvivex.client.bean.SquarePicListBean;

class SquarePicLoadMoreHandler extends Handler {
	final SquarePicListPage page;
	
	SquarePicLoadMoreHandler(SquarePicListPage page) {
		this.page = page;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 4:
			SquarePicListBean bean = (SquarePicListBean) msg.obj;
			// checkedType is only raised to 1 here; when the first tab is checked it keeps its
			// earlier value.
			if (page.secondRadio.isChecked()) {
				page.checkedType = 1;
			}
			if (null != page.pageBean && null != page.pageBean.getData()) {
				page.pageBean.getData().addAll(bean.getData());
				page.pageBean.setTotalPage(bean.getTotalPage());
				page.pageBean.setNowPage(bean.getNowPage());
				page.adapter.setItems(page.pageBean.getData(), page.checkedType);
			} else {
				page.pageBean = bean;
				page.adapter = new ImageGridAdapter(page.context, page.pageBean
						.getData(), 2, page.listView, page.checkedType);
				page.listView.setAdapterWithRefreshTime(page.adapter);
			}
			page.updatePagingState();
			break;
		case 2:
			page.listView.onLoadError();
			break;
		case 5:
			page.listView.onLoadError();
			break;
		default:
			break;
		}
	}

}
