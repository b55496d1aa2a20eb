/*
 * Reacts to one picture's load events by finding that page's views in the pager through tags built
 * from the request tag: the tag itself for the image, the tag plus "_progress" for the percentage
 * text, and the tag plus "_spinner" for the spinner. Success and failure both end by hiding those
 * two progress views.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvivex.client.activity5629.R;

/**
 * Updates a picture browser page by its tag: the loading percentage, then the picture or the
 * failure image. A page already destroyed has no view with the tag and is skipped.
 */
class ImageBrowseLoadCallback extends EmptyBitmapLoadListener {
	final ImageBrowseAdapter adapter;

	ImageBrowseLoadCallback(ImageBrowseAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onLoadProgress(Object tag, String url, long total, long current) {
		// total > 0 avoids dividing by zero when the size is unknown; with current 512 and total
		// 2048 the text reads 25%, truncated, and the product stays in long.
		View view = this.adapter.viewPager.findViewWithTag(tag + "_progress");
		if (view instanceof TextView && total > 0) {
			((TextView) view).setText((int) (current * 100 / total) + "%");
		}
	}

	@Override
	public void onLoadSuccess(Object tag, String url, Bitmap bitmap) {
		View view = this.adapter.viewPager.findViewWithTag(tag);
		if (view instanceof ImageView) {
			((ImageView) view).setImageBitmap(bitmap);
		}
		hideProgress(tag);
	}

	@Override
	public void onLoadFailed(Object tag, String url, DownloadError error) {
		View view = this.adapter.viewPager.findViewWithTag(tag);
		if (view instanceof ImageView) {
			((ImageView) view).setImageResource(R.drawable.load_pic_fail);
		}
		hideProgress(tag);
	}

	private void hideProgress(Object tag) {
		View spinner = this.adapter.viewPager.findViewWithTag(tag + "_spinner");
		if (spinner != null) {
			spinner.setVisibility(View.GONE);
		}
		View progress = this.adapter.viewPager.findViewWithTag(tag + "_progress");
		if (progress != null) {
			progress.setVisibility(View.GONE);
		}
	}
}
