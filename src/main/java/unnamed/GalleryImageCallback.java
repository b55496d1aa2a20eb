/*
 * When an ad image finishes loading, looks up the gallery view that carries the load's tag and
 * sets the bitmap on it. If the row has been recycled to another tag, nothing matches and the
 * bitmap is dropped.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

class GalleryImageCallback extends EmptyBitmapLoadListener {
	final AdGalleryAdapter adapter;

	GalleryImageCallback(AdGalleryAdapter adApdater) {
		this.adapter = adApdater;
	}

	@Override
	public void onLoadSuccess(Object tag, String key, Bitmap bitmap) {
		View view = this.adapter.gallery.findViewWithTag(tag);
		if (view != null && view instanceof ImageView) {
			ImageView child = (ImageView) view;
			if (child != null) {
				child.setImageBitmap(bitmap);
			}
		}

	}
}
