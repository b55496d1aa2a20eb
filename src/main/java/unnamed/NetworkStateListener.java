/*
 * Turns Baidu map engine status callbacks into short toasts. Network codes 2 and 3 each show their
 * own message, and other network codes show nothing. Any nonzero permission code shows a failure
 * message, and 0 shows a success message.
 */
package unnamed;

import android.content.Context;
import android.widget.Toast;

import com.baidu.mapapi.MKGeneralListener;
import com.torvivex.client.activity5629.R;

public class NetworkStateListener implements MKGeneralListener {

	private Context context;

	public NetworkStateListener(Context context) {
		this.context = context;
	}

	@Override
	public void onGetNetworkState(int iError) {
		if (iError == 2) {
			Toast.makeText(context, R.string.your_net_word_out,
					Toast.LENGTH_SHORT).show();
		} else if (iError == 3) {
			Toast.makeText(context,
					R.string.please_input_right_searching_condition,
					Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	public void onGetPermissionState(int iError) {
		if (iError != 0) {
			Toast.makeText(context, R.string.bai_key_approve_error,
					Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(context, R.string.bai_key_approve_success,
					Toast.LENGTH_SHORT).show();
		}
	}

}
