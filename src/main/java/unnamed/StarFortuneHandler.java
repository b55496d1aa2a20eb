/*
 * Fills StarFortunePage's list when star data arrives. Code 1 shows loading and 2 shows the load
 * error. Code 4 hides loading and, unless the bean is null or its toString is empty, sets a new
 * StarAdapter and scrolls to the page's selectedIndex.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.torvivex.client.bean.StartDataBean;

class StarFortuneHandler extends Handler {
	final StarFortunePage page;
	
	StarFortuneHandler(StarFortunePage page) {
		this.page = page;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			page.showLoading();
			break;
		case 4:
			page.hideLoading();
			StartDataBean startDatas = (StartDataBean) msg.obj;
			if (startDatas != null && !"".equals(startDatas.toString())) {
				StarAdapter starAdapter = new StarAdapter(page.context, startDatas
						.getData());
				page.starList.setAdapter(starAdapter);
				page.starList.setSelection(page.selectedIndex);
			}
			break;
		case 2:
			page.showLoadError();
			break;
		default:
			break;
		}
	}
	
}
