/*
 * Shows a loaded ad image in the ImageView of PostDetailAdapter's list whose tag matches the load
 * identifier; when no such view is found, the bitmap is dropped.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

class AdImgLoadCallback extends EmptyBitmapLoadListener{
	final PostDetailAdapter detailAdapter;

	AdImgLoadCallback(PostDetailAdapter detailAdapter) {
		this.detailAdapter = detailAdapter;
	}

	@Override
	public void onLoadSuccess(Object identify, String url, Bitmap img) {
		View view = detailAdapter.listView.findViewWithTag(identify);
		if (view != null && view instanceof ImageView) {
			ImageView imageView = (ImageView)view;
			detailAdapter.imageCache.displayBitmap(img, imageView);
		}
	}
}
