/*
 * When the broadcast arrives, clears the stored token, logs out of IM, brings MainActivity to the
 * front and shows a notice dialog whose button uses ForceLogoutDialogListener.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.torvivex.client.activity.MainActivity;

public class ForceLogoutReceiver extends BroadcastReceiver {

	final MainActivity activity;

	public ForceLogoutReceiver(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		//强迫下线
		PrefsUtils.removeToken(context);

		//退出即时聊天会话
		ImManager.getInstance().logout(context);
		
		// Credentials are dropped before the relaunch, and FLAG_ACTIVITY_CLEAR_TOP removes
		// activities above an existing MainActivity instead of stacking another one.
		Intent intent2 = new Intent();
		intent2.setClass(context, MainActivity.class);
		intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent2);
		
		new AlertDialog.Builder(context)
		.setTitle("提示")
		.setMessage("您的帐号在别的设备上登录，您被迫下线！")
		.setPositiveButton("知道了",
				new ForceLogoutDialogListener(this)
		).show();
	}

}
