/*
 * Turns update-check progress codes into UI changes on the SettingsPage it was built with: 1 shows
 * the spinner and a checking toast, 2 shows an error toast and hides the spinner, 3 hides it, 4
 * shows the new-version label and notifies UpdateReceiver, and 5 shows a no-update toast.
 */
package unnamed;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.torvivex.client.activity.UpdateReceiver;
import com.torvivex.client.activity5629.R;

class UpdateCheckHandler extends Handler {
	final SettingsPage page;

	UpdateCheckHandler(SettingsPage page) {
		this.page=page;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			page.detectProgress.setVisibility(View.VISIBLE);
			Toast.makeText(page.context,
					R.string.detecting_versioncode,
					Toast.LENGTH_SHORT).show();
			break;
		case 2:
			Toast.makeText(page.context,
					R.string.detect_error, Toast.LENGTH_SHORT).show();
			page.detectProgress.setVisibility(View.GONE);
			break;
		case 3:
			page.detectProgress.setVisibility(View.GONE);
			break;
		case 4:
			// Only codes 2 and 3 hide the spinner; this case leaves it as it is.
			page.newVersionText.setVisibility(View.VISIBLE);
			Intent broadCastIntent;
			// An explicit broadcast, addressed to the UpdateReceiver class and carrying action_id
			// 0x00001001.
			broadCastIntent = new Intent(page.context, UpdateReceiver.class);
			broadCastIntent.putExtra("action_id", 0x00001001);
			page.context.sendBroadcast(broadCastIntent);
			break;
		case 5:
			Toast.makeText(page.context, R.string.no_new,
					Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}

	}

}
