/*
 * Applies upload state to the picture grid of an ImagePicker on this handler's thread. Each
 * picture's views are looked up in the owner's gridView by a tag made of the picture path plus a
 * fixed suffix. Codes 16385, 16386 and 16387 show the state layout, hide the control button and
 * set the progress text. Code 16388 shows both the layout and the button. Code 0x400401 shows a
 * send-failure message and hides loading.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvivex.client.activity5629.R;
import com.torvivex.client.bean.AddPicItemBean;

class UploadHandler extends Handler {

	/**
	 * Read for its gridView and for showing messages and hiding loading.
	 */
	final ImagePicker owner;

	UploadHandler(ImagePicker imagepicker) {
		super();
		owner = imagepicker;
	}

	@Override
	public void handleMessage(Message msg) {
		AddPicItemBean addPicItemBean;
		RelativeLayout rl;
		ImageButton ib;
		TextView tv;

		switch (msg.what) {
		// Posted by onAdd; 16386, 16387 and 16388 come from onRemove, onSelect and a non-null
		// onUpload.
		case 16385:
			addPicItemBean = (AddPicItemBean) msg.obj;
			// For a path "/sdcard/a.jpg" the tag looked up is "/sdcard/a.jpgupload_state_layout",
			// so the tags must be built from the same path string.
			rl = (RelativeLayout) owner.gridView.findViewWithTag(addPicItemBean.getPicPath() + "upload_state_layout");
			ib = (ImageButton) owner.gridView.findViewWithTag(addPicItemBean.getPicPath() + "upload_control");
			tv = (TextView) owner.gridView.findViewWithTag(addPicItemBean.getPicPath() + "progress_view");

			rl.setVisibility(View.VISIBLE);
			ib.setVisibility(View.GONE);
			tv.setText(addPicItemBean.getProgress());
			break;

		case 16386:
			addPicItemBean = (AddPicItemBean) msg.obj;
			rl = (RelativeLayout) owner.gridView.findViewWithTag(addPicItemBean.getPicPath() + "upload_state_layout");
			ib = (ImageButton) owner.gridView.findViewWithTag(addPicItemBean.getPicPath() + "upload_control");
			tv = (TextView) owner.gridView.findViewWithTag(addPicItemBean.getPicPath() + "progress_view");

			rl.setVisibility(View.VISIBLE);
			ib.setVisibility(View.GONE);
			tv.setText(addPicItemBean.getProgress());
			break;

		case 16387:
			addPicItemBean = (AddPicItemBean) msg.obj;
			rl = (RelativeLayout) owner.gridView.findViewWithTag(addPicItemBean.getPicPath() + "upload_state_layout");
			ib = (ImageButton) owner.gridView.findViewWithTag(addPicItemBean.getPicPath() + "upload_control");
			tv = (TextView) owner.gridView.findViewWithTag(addPicItemBean.getPicPath() + "progress_view");

			rl.setVisibility(View.VISIBLE);
			ib.setVisibility(View.GONE);
			tv.setText(addPicItemBean.getProgress());
			break;

		case 16388:
			addPicItemBean = (AddPicItemBean) msg.obj;
			rl = (RelativeLayout) owner.gridView.findViewWithTag(addPicItemBean.getPicPath() + "upload_state_layout");
			ib = (ImageButton) owner.gridView.findViewWithTag(addPicItemBean.getPicPath() + "upload_control");

			// Unlike the three progress cases, this one shows the control button and leaves the
			// progress text unchanged.
			rl.setVisibility(View.VISIBLE);
			ib.setVisibility(View.VISIBLE);
			break;

		case 0x400401:
			// Reached when onUpload receives a null bean.
			owner.showMessage(R.string.send_fail);
			owner.hideLoading();
			break;
		}
	}
}
