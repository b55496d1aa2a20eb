/*
 * Routes user info load results to the user info page. Code 1 shows loading, 2 calls onActionDone,
 * and 4 hides loading and passes the UserBean in obj to showUserInfo. Codes 5, 6 and 7 hide
 * loading, then show a network tip, a generic error or the String in obj.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.torvivex.client.activity5629.R;
import com.torvivex.client.bean.UserBean;

class UserInfoHandler extends Handler {
	
	final UserInfoPage activity;
	
	UserInfoHandler(UserInfoPage activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			activity.showLoading();
			break;
		case 2:
			activity.onActionDone();
			break;
		case 4: {
			activity.hideLoading();
			UserBean data = (UserBean) msg.obj;
			activity.showUserInfo(data);
			break;
		}
		
		case 5: {
			activity.hideLoading();
			activity.showMessage(R.string.no_net_and_check);
			break;
		}
		case 6: {
			activity.hideLoading();
			activity.showMessage(R.string.get_user_info_error);
			break;
		}
		case 7: {
			activity.hideLoading();
			String message = (String) msg.obj;
			activity.showMessage(message);
			break;
		}
		default:
			break;
		}
	}

}
