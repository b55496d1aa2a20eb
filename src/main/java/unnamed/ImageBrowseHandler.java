/*
 * Applies results of ImageBrowseActivity's background work on the handler's thread: save outcomes
 * become toasts, and message 4 sets up the image pager at a given index. Unlisted message codes
 * are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.torvivex.client.activity.ImageBrowseActivity;
import com.torvivex.client.activity5629.R;

public class ImageBrowseHandler extends Handler {

	final ImageBrowseActivity activity;

	public ImageBrowseHandler(ImageBrowseActivity ba) {
		this.activity = ba;
	}

	@Override
	public void handleMessage(Message msg1) {
		switch(msg1.what) {
			case 4099:
				// obj must be the saved file's path as a String; it is appended to the success
				// text.
				String filePath = (String)msg1.obj;
				activity.showLongToast(activity.getString(R.string.save_success_for) + filePath);
				break;
			case 2:
				activity.showShortToast(R.string.save_error);
				break;
			case 4102:
				activity.showShortToast(R.string.save_error);
				break;
			case 4103:
				activity.showShortToast(R.string.no_pic_for_save);
				break;
			case 4101:
				activity.showShortToast(R.string.no_sdcard);
				break;
			case 4:
				// obj is the boxed index sent by ImageBrowseIndexTask.
				int imgIndex = (Integer)msg1.obj;
				ImageBrowseActivity.setPagerAdapter(activity, new ImageBrowseAdapter(
						activity, ImageBrowseActivity.getImgData(activity).getImgList(),
						ImageBrowseActivity.getViewPager(activity)));
				// The adapter is attached before setCurrentItem so the pager has pages to select,
				// and the loading view is hidden only after the page is set.
				ImageBrowseActivity.getViewPager(activity).setAdapter(ImageBrowseActivity.getPagerAdapter(activity));

				ImageBrowseActivity.getViewPager(activity).setOnPageChangeListener(activity.new PageChangeListener());
				ImageBrowseActivity.getViewPager(activity).setCurrentItem(imgIndex);
				ImageBrowseActivity.setCurrentIndex(activity, imgIndex);

				ImageBrowseActivity.getLoadingView(activity).setVisibility(View.GONE);
				break;
		}
	}

}
