/*
 * Click handler for a cell's upload control, which forwards the click to the adapter's
 * TaskCallback.onFinish.
 */
package unnamed;

import android.view.View;

class UploadControlClickListener implements View.OnClickListener {
	final AddPicAdapter adapter;

	UploadControlClickListener(AddPicAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		adapter.actionListener.onFinish();
	}
}
