/*
 * Applies the results of a detail load to SquareImgDetailPage. Code 4 stores the bean list and
 * builds a fresh SquareDetailAdapter for it, 1 shows loading, and 5 shows the load error.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.torvivex.client.bean.SquareImgDetailBean;

import java.util.List;

class SquareImgDetailHandler extends Handler {
	final SquareImgDetailPage page;
	
	SquareImgDetailHandler(SquareImgDetailPage page) {
		this.page = page;
	}
	
	/**
	 * Messages are used only when arg1 equals the parsed current detailId, so replies for an
	 * earlier id are dropped. detailId must therefore parse as an integer; after clear() it is
	 * "-1", so replies for the previous id no longer match.
	 */
	@Override
	public void handleMessage(Message msg) {
		// 如果id相同才接受消息
		if (msg.arg1 == Integer.valueOf(page.detailId)) {
			switch (msg.what) {
			case 1:
				page.showLoading();
				break;
			case 4:
				page.hideLoading();
				page.detailBeans = (List<SquareImgDetailBean>) msg.obj;
				page.adapter = new SquareDetailAdapter(page.context,
						page.detailBeans, page.detailList, page.detailId);
				page.detailList.setAdapter(page.adapter);
				break;
			case 5:
				page.showLoadError();
				break;
			default:
				break;
			}
		}
	}
	
}
