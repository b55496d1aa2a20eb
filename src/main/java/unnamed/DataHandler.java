/*
 * Routes feed-load results: codes 7 and 258 show the load error, while 262 carries the response
 * string, which is parsed unless it is null, empty or the literal text "null".
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

class DataHandler extends Handler{
	final PlazaReadFragment owner;

	DataHandler(PlazaReadFragment outer){
		owner = outer;
	}

	/**
	 * 根据request code区分不同的请求，并进行相应的处理
	 */
	@Override
	public void handleMessage(Message msg){
		super.handleMessage(msg);
		// 设置可重试
		owner.loadLayout.setEnabled(true);
		switch(msg.what){
			// 无参数型
			case 7:
			case 258:
				owner.showLoadError();
				break;
			case 262:
				String data = (String) msg.obj;
				System.out.println("-----------------ddata " + data);
				if(data == null || data.equals("null") || data.length() == 0){
					owner.showLoadError();
				}else{
					owner.parseResponse(data);
				}
				owner.hideLoading();
				break;
		}
	}
}
