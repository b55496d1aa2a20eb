/*
 * When a post thumbnail loads, finds the list view tagged with the load's key and hands it the
 * bitmap through the adapter's shared displayer. A recycled row carrying a different tag gets
 * nothing.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

class PostImageCallback extends EmptyBitmapLoadListener {
	final PostListAdapter owner;

	PostImageCallback(PostListAdapter outerClass) {
		owner = outerClass;
	}

	@Override
	public void onLoadSuccess(Object tag, String s1, Bitmap bitmap) {
		View currentView = owner.listView.findViewWithTag(tag);
		if (currentView != null && currentView instanceof ImageView) {
			ImageView viewT = (ImageView) currentView;
            owner.imageCache.displayBitmap(bitmap, viewT);
		}

	}
}
