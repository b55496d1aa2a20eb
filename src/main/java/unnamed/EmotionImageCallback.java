/*
 * Shows an emotion bitmap once it is loaded, but only in the grid view whose tag equals the
 * loader's key object; when no cell carries that tag, the bitmap is dropped.
 */
package unnamed;

import android.graphics.Bitmap;
import android.widget.ImageView;

class EmotionImageCallback extends EmptyBitmapLoadListener {
	final EmotionAdapter owner;

	EmotionImageCallback(EmotionAdapter owner) {
		this.owner = owner;
	}

	@Override
	public void onLoadSuccess(Object cache, String fromCache, Bitmap bitmap) {
		ImageView img = (ImageView) owner.grid.findViewWithTag(cache);
		if (img != null) {
			owner.imageCache.displayBitmap(bitmap, img);
		}
	}
}
