/*
 * Shows a loaded picture in the owner's list-view ImageView tagged with the request data, via the
 * owner's imageCache. On failure it shows load_pic_fail there.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.torvivex.client.activity5629.R;

class PicLoadListener extends EmptyBitmapLoadListener {
    final PostDetailAdapter owner;

    PicLoadListener(PostDetailAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onLoadSuccess(Object data, String url, Bitmap image) {
        // The instanceof check also rejects null, so a row that scrolled away or was retagged gets
        // nothing.
        View view = owner.listView.findViewWithTag(data);
        if((view != null) && (view instanceof ImageView)){
            owner.imageCache.displayBitmap(image,(ImageView)view);
        }
    }

    @Override
    public void onLoadFailed(Object data, String url, DownloadError error) {
        View view = owner.listView.findViewWithTag(data);
        if((view != null) && (view instanceof ImageView)){
            owner.imageCache.displayResource(R.drawable.load_pic_fail,(ImageView)view);
        }
    }
}
