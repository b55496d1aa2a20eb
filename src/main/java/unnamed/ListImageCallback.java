/*
 * Shows a loaded icon in the list's ImageView whose tag equals the loader's key, the
 * "url_list_position" string set in getView; a row rebound since then no longer matches, so the
 * bitmap is ignored.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

/**
 * 列表图片下载回调
 */
class ListImageCallback extends EmptyBitmapLoadListener {
	final CommunityResAdapter adapter;

	ListImageCallback(CommunityResAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onLoadSuccess(Object cache, String fromCache, Bitmap bitmap) {
		View obj = adapter.listView.findViewWithTag(cache);
		// The instanceof check skips any view of another kind that carries the same tag.
		if (obj != null && obj instanceof ImageView) {
			ImageView img = (ImageView) obj;
			adapter.imageCache.displayBitmap(bitmap, img);
		}
	}
}
