/*
 * Handles first-page load results for SquarePicListPage and the title bar slide messages. Code 4
 * stores the page bean and sets checkedType from the second radio, 1 when checked and 0 otherwise.
 * It then creates the ImageGridAdapter on first use or swaps its items, and lets the page decide
 * whether more pages remain. Codes 2 and 5 show the load error.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.animation.TranslateAnimation;

import com.torvivex.client.bean.SquarePicListBean;

class SquarePicListHandler extends Handler {
	final SquarePicListPage page;
	
	SquarePicListHandler(SquarePicListPage page) {
		this.page = page;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			page.showLoading();
			break;
		case 2:
			page.showLoadError();
			break;
		case 4:
			page.hideLoading();
			page.pageBean = (SquarePicListBean) msg.obj;
			if (page.secondRadio.isChecked()) {
				page.checkedType = 1;
			} else {
				page.checkedType = 0;
			}
			if (page.adapter == null) {
				page.adapter = new ImageGridAdapter(page.context, page.pageBean
						.getData(), 2, page.listView, page.checkedType);
				page.listView.setAdapterWithRefreshTime(page.adapter);
			} else {
				page.adapter.setItems(page.pageBean.getData(), page.checkedType);
			}
			page.updatePagingState();
			break;
		case 5:
			page.showLoadError();
			break;
		case 4097:
			// The bar starts one bar height above its place and moves down over 200 ms; for
			// example, with a height of 48 px it moves from y -48 to 0. setFillAfter keeps the end
			// position.
			TranslateAnimation anim = new TranslateAnimation(0, 0,
					-page.titleBar.getHeight(), 0);
			anim.setDuration(200L);
			anim.setStartOffset(0);
			anim.setFillAfter(true);
			page.titleBar.startAnimation(anim);
			break;
		case 4098:
			// This is the reverse slide: the bar ends one bar height above its place and stays
			// there because of setFillAfter.
			TranslateAnimation hideAnim = new TranslateAnimation(0, 0, 0,
					-page.titleBar.getHeight());
			hideAnim.setDuration(200L);
			hideAnim.setStartOffset(0);
			hideAnim.setFillAfter(true);
			page.titleBar.startAnimation(hideAnim);
			break;
		default:
			break;
		}
	}

}
