/*
 * Delivers a finished bitmap load to the gallery image view whose tag matches the load's tag, and
 * drops the result when no view carries that tag any more.
 */
package unnamed;

import android.graphics.Bitmap;
import android.widget.ImageView;

class AdGalleryImageCallback extends EmptyBitmapLoadListener {

	final PicShowGalleryAdapter adapter;

	AdGalleryImageCallback(PicShowGalleryAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onLoadSuccess(Object tag, String memKey, Bitmap bitmap) {
		ImageView imageView = (ImageView) adapter.gallery.findViewWithTag(tag);
		if (imageView != null) {
			imageView.setImageBitmap(bitmap);
		}
	}
}
