/*
 * Completes thumbnail loads for PicFileAdapter. The view tagged with the load's tag gets the
 * bitmap on success or the local_loading drawable on failure, both through the adapter's
 * displayer. A load whose tag no view carries any longer is dropped.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.torvivex.client.activity5629.R;

class PicFileImageCallback extends EmptyBitmapLoadListener {

	final PicFileAdapter adapter;

	PicFileImageCallback(PicFileAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onLoadSuccess(Object tag, String memKey, Bitmap bitmap) {
		View imageView = adapter.listView.findViewWithTag(tag);
		if (imageView != null && imageView instanceof ImageView) {
			ImageView tempImgView = (ImageView)imageView;
			adapter.imageDisplayer.displayBitmap(bitmap, tempImgView);
		}
	}

	@Override
	public void onLoadFailed(Object tag, String pathOrUrl, DownloadError error) {
		View imageView = adapter.listView.findViewWithTag(tag);
		if (imageView != null && imageView instanceof ImageView) {
			ImageView tempImgView = (ImageView)imageView;
			adapter.imageDisplayer.displayResource(R.drawable.local_loading, tempImgView);
		}
	}
}
