/*
 * Builds PicShowActivity's gallery on message 4 and updates the page counter on message 4097;
 * other codes are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.torvivex.client.activity.PicShowActivity;

public class PicShowHandler extends Handler {

	final PicShowActivity activity;

	public PicShowHandler(PicShowActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch(msg.what) {
			case 4:
				// obj is the offset position from PicShowIndexTask, passed straight to
				// setSelection.
				int imgIndex = (Integer)msg.obj;
				PicShowActivity.setGalleryAdapter(activity, new PicShowGalleryAdapter(activity, PicShowActivity.getImgList(activity), PicShowActivity.getGallery(activity)));
				PicShowActivity.getGallery(activity).setAdapter(PicShowActivity.getGalleryAdapter(activity));

				PicShowActivity.getGallery(activity).setSelection(imgIndex);
				break;
			case 4097:
				int total = (Integer)msg.obj;
				// The counter folds the position into the image count, e.g. 5 images and position
				// 500002 give 500002 % 5 + 1 = "3 / 5"; a count of zero would throw
				// ArithmeticException.
				String pageText = (total % PicShowActivity.getGalleryAdapter(activity).getImgCount() + 1)
						+ " / " + PicShowActivity.getGalleryAdapter(activity).getImgCount();
				PicShowActivity.getPageText(activity).setText(pageText);
				break;
		}
	}


}
