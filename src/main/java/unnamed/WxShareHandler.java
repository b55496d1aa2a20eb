/*
 * Handles messages for the share screen. Code 2 opens a system chooser that shares the title and
 * url as plain text, then finishes the activity. Code 4 builds a ShareDialogAdapter from the
 * ArrayList in msg.obj, puts it on the share grid and shows the share layout. Every other code is
 * ignored.
 */
package unnamed;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.torvivex.client.activity.wxapi.WXEntryActivity;

import java.util.ArrayList;

public class WxShareHandler extends Handler {
	final WXEntryActivity activity;

	public WxShareHandler(WXEntryActivity activity) {
		this.activity = activity;
	}


	@SuppressWarnings("unchecked")
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 1:
			case 3:
			default:
				break;
			case 2:
				Intent share = new Intent(Intent.ACTION_SEND);
				share.setType("text/plain");
				share.putExtra("android.intent.extra.SUBJECT", "分享");
				share.putExtra("android.intent.extra.TEXT", WXEntryActivity.getShareTitle(this.activity) + "\n" + WXEntryActivity.getShareUrl(this.activity));
				this.activity.startActivity(Intent.createChooser(share, ""));
				this.activity.finish();
				break;
			case 4:
				// msg.obj must be an ArrayList, or the cast throws ClassCastException.
				ArrayList dataList = (ArrayList) msg.obj;
				WXEntryActivity.setShareHelper(this.activity, new ShareDialogAdapter(this.activity, WXEntryActivity.getShareGrid(this.activity), dataList, WXEntryActivity.getShareTitle(this.activity), WXEntryActivity.getShareUrl(this.activity)));
				// The adapter is stored on the activity first and then read back for the grid.
				WXEntryActivity.getShareGrid(this.activity).setAdapter(WXEntryActivity.getShareHelper(this.activity));
				WXEntryActivity.getShareLayout(this.activity).setVisibility(View.VISIBLE);
		}

	}
}
