/*
 * Delivers content thumbnails to the list-view ImageView tagged with the request key. On failure
 * it shows ic_community_center_photo, the image getView uses when an item has no thumbnail URL.
 */
package unnamed;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.torvivex.client.activity5629.R;

class WeiXinDyPicListener extends EmptyBitmapLoadListener {
    final WeiXinDyAdapter owner;
    WeiXinDyPicListener(WeiXinDyAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onLoadSuccess(Object data, String url, Bitmap image) {
        // A null lookup means no view still carries this key, so the result is skipped.
        ImageView imageView = (ImageView) owner.listView.findViewWithTag(data);
        if(imageView != null){
            imageView.setImageBitmap(image);
        }
    }

    @Override
    public void onLoadFailed(Object data, String url, DownloadError error) {
        ImageView imageView = (ImageView) owner.listView.findViewWithTag(data);
        if(imageView != null){
            imageView.setImageResource(R.drawable.ic_community_center_photo);
        }
    }
}
