/*
 * Drives PersonalInfoPage from loader messages, using userLoaded to mark that a user is already on
 * screen. Code 4100 sets the flag, shows the user in msg.obj and requests that user again by uId;
 * 4099 clears the flag and hides loading. Code 1 shows loading, 2 shows the error, and 4 hides
 * loading and shows the user.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.torvivex.client.activity5629.R;
import com.torvivex.client.bean.UserBean;

class PersonalInfoHandler extends Handler {
	final PersonalInfoPage msgHandler;

	PersonalInfoHandler(PersonalInfoPage objApp) {
		msgHandler = objApp;
	}

	@Override
	public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				msgHandler.showLoading();
				break;
			case 4:
				msgHandler.hideLoading();
				UserBean userBean = (UserBean) msg.obj;
				msgHandler.showUserInfo(userBean);
				break;
			case 2:
				msgHandler.showError();
				break;
			case 7:
				msgHandler.hideLoading();
				// Failure codes 5, 6 and 7 always hide loading, but they toast only while no user
				// is shown, so a displayed profile stays without an error popup.
				if(!msgHandler.userLoaded)msgHandler.showToast((String)msg.obj);
				break;
			case 5:
				msgHandler.hideLoading();
				if(!msgHandler.userLoaded)msgHandler.showToast(R.string.no_net_and_check);
				break;
			case 6:
				msgHandler.hideLoading();
				if(!msgHandler.userLoaded)msgHandler.showToast(R.string.get_personal_info_error);
				break;
			case 4100:
				msgHandler.userLoaded=true;
				UserBean userBean1 = (UserBean) msg.obj;
				msgHandler.showUserInfo(userBean1);
				// The second request goes through loadUserInfoById, and its results come back to
				// this handler.
				msgHandler.loadUserInfoById(userBean1.getuId());
				break;
			case 4099:
				msgHandler.userLoaded=false;
				msgHandler.hideLoading();
				break;
			}
	}
}
