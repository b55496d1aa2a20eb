/*
 * Routes image-load results back into the photo pager. The ImageView tagged with the load's key
 * gets the bitmap on success and the local_loading drawable on failure. A page no longer in the
 * ViewPager has no matching tag and is skipped.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.torvivex.client.activity5629.R;

class PhotoLoadCallback extends EmptyBitmapLoadListener {
	final PhotoPagerAdapter adapter;

	PhotoLoadCallback(PhotoPagerAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onLoadSuccess(Object tag, String key, Bitmap bitmap) {
		View view = this.adapter.viewPager.findViewWithTag(tag);
		if (view != null && view instanceof ImageView) {
			((ImageView) view).setImageBitmap(bitmap);
		}

	}

	@Override
	public void onLoadFailed(Object tag, String key, DownloadError error) {
		View view = this.adapter.viewPager.findViewWithTag(tag);
		if (view != null && view instanceof ImageView) {
			((ImageView) view).setImageResource(R.drawable.local_loading);
		}

	}
}
