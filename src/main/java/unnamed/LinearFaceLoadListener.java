/*
 * Delivers face images by the same tag match as FaceLoadListener, but searches a given
 * LinearLayout instead of the owner's list view. Success shows the bitmap via the owner's
 * imageCache; failure shows load_face_fail.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.torvivex.client.activity5629.R;

class LinearFaceLoadListener extends EmptyBitmapLoadListener {
    final PostDetailAdapter owner;
    private final LinearLayout container;

    LinearFaceLoadListener(PostDetailAdapter owner, LinearLayout container) {
        this.owner = owner;
        this.container = container;
    }

    @Override
    public void onLoadSuccess(Object data, String url, Bitmap image) {
        // Only a view inside container whose tag equals data gets the result; a view that was
        // retagged or removed is skipped.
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
