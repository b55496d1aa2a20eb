/*
 * Shows a finished RSS thumbnail. It looks up the tagged view in the adapter's list and, if that
 * view is an ImageView, hands it and the bitmap to the adapter's displayer. Only success is
 * handled here.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

class RssImageCallback extends EmptyBitmapLoadListener {
    final RssAdapter owner;

    /**
     * @param rssAdapter the adapter whose list view holds the tagged image views
     */
    RssImageCallback(RssAdapter rssAdapter) {
        owner = rssAdapter;
    }

    @Override
    public void onLoadSuccess(final Object tag, String url, final Bitmap bitmap) {
        View view = owner.listView.findViewWithTag(tag);
        if (view != null && view instanceof ImageView) {
            ImageView imageView = (ImageView)view;
            owner.imageCache.displayBitmap(bitmap, imageView);
        }
    }

}
