/*
 * Delivers loaded pictures to the ImageView inside a given LinearLayout whose tag equals the
 * request data, through the owner's imageCache. On failure that view shows load_face_fail.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.torvivex.client.activity5629.R;

class LinearPicLoadListener extends EmptyBitmapLoadListener {
    final PostDetailAdapter owner;
    private final LinearLayout container;

    LinearPicLoadListener(PostDetailAdapter owner, LinearLayout container) {
        this.owner = owner;
        this.container = container;
    }

    @Override
    public void onLoadSuccess(Object data, String url, Bitmap image) {
        // findViewWithTag compares with equals across the container and its descendants, so the
        // tag must be the key the load was started with.
        View view = container.findViewWithTag(data);
        if((view != null) && (view instanceof ImageView)){
            owner.imageCache.displayBitmap(image,(ImageView)view);
        }
    }

    @Override
    public void onLoadFailed(Object data, String url, DownloadError error) {
        View view = container.findViewWithTag(data);
        if((view != null) && (view instanceof ImageView)){
            owner.imageCache.displayResource(R.drawable.load_face_fail,(ImageView)view);
        }
    }
}
