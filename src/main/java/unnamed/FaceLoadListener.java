/*
 * Puts an async image result into the ImageView in the owner's list that still carries the request
 * tag. Success shows the bitmap through the owner's imageCache; failure shows load_face_fail.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.torvivex.client.activity5629.R;

class FaceLoadListener extends EmptyBitmapLoadListener {
    final PostDetailAdapter owner;

    FaceLoadListener(PostDetailAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onLoadSuccess(Object data, String url, Bitmap image) {
        // Rows are reused, so only a view still tagged with this request gets the image; the
        // instanceof test also rejects null.
        View view = owner.listView.findViewWithTag(data);
        if((view != null) && (view instanceof ImageView)){
            owner.imageCache.displayBitmap(image,(ImageView)view);
        }
    }

    @Override
    public void onLoadFailed(Object data, String url, DownloadError error) {
        View view = owner.listView.findViewWithTag(data);
        if((view != null) && (view instanceof ImageView)){
            owner.imageCache.displayResource(R.drawable.load_face_fail,(ImageView)view);
        }
    }
}
