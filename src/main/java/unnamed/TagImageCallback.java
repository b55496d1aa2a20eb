/*
 * Puts a loaded bitmap into the ImageView in DealsPlazaExpandableAdapter's list that still carries
 * the request tag; with no match the bitmap is dropped.
 */
package unnamed;

import android.graphics.Bitmap;
import android.widget.ImageView;

class TagImageCallback extends EmptyBitmapLoadListener {
    final DealsPlazaExpandableAdapter owner;

    TagImageCallback(DealsPlazaExpandableAdapter expandableAdapter) {
        owner = expandableAdapter;
    }

    @Override
    public void onLoadSuccess(final Object tag, String url, final Bitmap bitmap) {
        ImageView view = (ImageView)owner.listView.findViewWithTag(tag);
        if(view != null) {
            view.setImageBitmap(bitmap);
        }
    }
}
