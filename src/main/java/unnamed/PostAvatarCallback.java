/*
 * Draws a late-arriving avatar into the post row whose ImageView carries the bean as its tag; if
 * that row has left postListView, the bitmap is dropped.
 */
package unnamed;

import android.graphics.Bitmap;
import android.widget.ImageView;

class PostAvatarCallback extends EmptyBitmapLoadListener {
    final MyMessagePage owner;

    PostAvatarCallback(MyMessagePage owner) {
        this.owner = owner;
    }

    @Override
    public void onLoadSuccess(Object tag, String url, Bitmap bitmap) {
        ImageView imageView = (ImageView) owner.postListView.findViewWithTag(tag);
        if (imageView != null) {
            owner.imageLoader.displayBitmap(bitmap, imageView);
        }
    }
}
