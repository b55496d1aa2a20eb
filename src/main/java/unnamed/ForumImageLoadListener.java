/*
 * Receives finished icon loads for ForumExpandableAdapter and fades each bitmap into the list view
 * whose tag equals the load's tag. If no such ImageView is attached, for example because its row
 * was recycled under another key, the result is dropped.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

class ForumImageLoadListener extends EmptyBitmapLoadListener {

    final ForumExpandableAdapter owner;

    ForumImageLoadListener(ForumExpandableAdapter forumExpandableAdapter) {
        owner = forumExpandableAdapter;
    }


    @Override
    public void onLoadSuccess(Object tag, String filePtah, Bitmap bitmap) {
        View imageView = owner.listView.findViewWithTag(tag);
        if(imageView != null && imageView instanceof ImageView) {
            ImageView image = (ImageView) imageView;
            owner.bitmapDisplayer.displayBitmap(bitmap, image);
        }
    }

}
