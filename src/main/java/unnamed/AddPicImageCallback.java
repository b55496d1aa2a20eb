/*
 * Delivers thumbnail loads for AddPicAdapter. It finds the grid view tagged with the load's tag,
 * then shows the bitmap on success or the local_loading drawable on failure.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.torvivex.client.activity5629.R;

class AddPicImageCallback extends EmptyBitmapLoadListener {
	final AddPicAdapter adapter;

	AddPicImageCallback(AddPicAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onLoadSuccess(Object tag, String memKey, Bitmap bitmap) {
		View imageView = adapter.gridView.findViewWithTag(tag);
		// The instanceof check also rejects null; when no view carries the tag, as after the cell
		// is rebound to another key, the result is dropped.
		if (imageView != null && imageView instanceof ImageView) {
			((ImageView) imageView).setImageBitmap(bitmap);
		}
	}


	@Override
	public void onLoadFailed(Object tag, String pathOrUrl, DownloadError error) {
		View imageView = adapter.gridView.findViewWithTag(tag);
		if (imageView != null && imageView instanceof ImageView) {
			((ImageView) imageView).setImageResource(R.drawable.local_loading);
		}
	}
}
