/*
 * Click handler for the add-picture cell, which forwards the click to the adapter's
 * TaskCallback.onStart.
 */
package unnamed;

import android.view.View;

class AddPicClickListener implements View.OnClickListener {
	final AddPicAdapter adapter;

	AddPicClickListener(AddPicAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		//如果是添加图片，则调用接口开始添加功能
		adapter.actionListener.onStart();
	}
}
