/*
 * Draws a late-arriving avatar into the system row whose ImageView carries the bean as its tag; if
 * that row is no longer in systemListView, the bitmap is ignored.
 */
package unnamed;

import android.graphics.Bitmap;
import android.widget.ImageView;

class SystemAvatarCallback extends EmptyBitmapLoadListener {
    final MyMessagePage owner;

    SystemAvatarCallback(MyMessagePage owner) {
        this.owner = owner;
    }

    @Override
    public void onLoadSuccess(Object tag, String url, Bitmap bitmap) {
        ImageView imageView = (ImageView) owner.systemListView.findViewWithTag(tag);
        if (imageView != null) {
            owner.imageLoader.displayBitmap(bitmap, imageView);
        }
    }
}
