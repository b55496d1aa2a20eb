/*
 * Turns cache-clearing progress codes into dialog changes on the given SettingsPage: 1 shows its
 * progress dialog with the clearing text, 2 and 3 dismiss it, and other codes are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.torvivex.client.activity5629.R;

class ClearCacheHandler extends Handler {
	final SettingsPage page;
	ClearCacheHandler(SettingsPage page) {
		this.page = page;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			page.showProgressDialog();
			page.progressDialog.setMessage(page.context
					.getString(R.string.clearing));
			break;
		case 2:
			page.dismissProgressDialog();
			break;
		case 3:
			page.dismissProgressDialog();
			break;
		default:
			break;
		}
	}

}
