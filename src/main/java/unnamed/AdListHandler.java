/*
 * Receives the ad list from AdManager; on message 4 it stores it, hides the loading view and only
 * then starts the feed load, so adList is set before the feed is parsed.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.torvivex.client.bean.AdListBean;

class AdListHandler extends Handler{
	final PlazaReadFragment owner;

	AdListHandler(PlazaReadFragment outer){
		owner = outer;
	}

	@Override
	public void handleMessage(Message msg){
		super.handleMessage(msg);
		switch(msg.what){
			case 4:
				owner.adList = (AdListBean) msg.obj;
				owner.hideLoading();
				owner.startDataLoad();
				break;
		}
	}
}
