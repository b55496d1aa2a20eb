/*
 * Reacts to the IM login result broadcast: on failure it logs out of RongBaseContext and toasts
 * the error text, and on success it confirms with a toast and may open the chat screen.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.torvivex.client.activity.MainActivity;

import io.rong.app.RongBaseContext;

public class ImLoginReceiver extends BroadcastReceiver {
	private static final String TAG = "AppClient";

	final MainActivity activity;

	public ImLoginReceiver(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// A missing "logined" extra counts as a failed login.
		Boolean logined = intent.getBooleanExtra("logined", false);
		String raw = intent.getStringExtra("msg");
		String afterLoginData = intent.getStringExtra("afterLoginData");

		Log.i(TAG, "IM Login:" + logined + "," + raw);

		if (!logined) {
			RongBaseContext.getInstance().logout(context);
			Toast.makeText(activity.getApplicationContext(), "在线聊天登录失败:" + raw,
					Toast.LENGTH_SHORT).show();
			
			return;
		} else {
			Toast.makeText(activity.getApplicationContext(), "在线聊天登录成功",
					Toast.LENGTH_SHORT).show();
			
			// Only the presence of afterLoginData matters; when it is set, the chat module's
			// MainActivity is opened after a successful login.
			if(null != afterLoginData) {
				Intent intent3 = new Intent(activity,	io.rong.app.activity.MainActivity.class);		
				activity.startActivity(intent3);
			}
		}
	}

}
