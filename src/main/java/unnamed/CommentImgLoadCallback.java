/*
 * Puts a loaded comment avatar into the view of SquareDetailAdapter's list whose tag equals the
 * load identifier.
 */
package unnamed;

import android.graphics.Bitmap;
import android.widget.ImageView;

class CommentImgLoadCallback extends EmptyBitmapLoadListener { 
	final SquareDetailAdapter adapter;
	CommentImgLoadCallback(SquareDetailAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void onLoadSuccess(Object v, String path, Bitmap bitmap) {
		// The cast assumes any view carrying this tag is an ImageView.
		ImageView image = (ImageView)adapter.listView.findViewWithTag(v);
		if (image != null) {
			adapter.memoryCache.displayBitmap(bitmap, image);
		}
	}
}
