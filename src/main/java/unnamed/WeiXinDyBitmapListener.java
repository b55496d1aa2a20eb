/*
 * Shows a loaded header icon in the list-view ImageView tagged with the request key. Only success
 * is overridden here.
 */
package unnamed;

import android.graphics.Bitmap;
import android.widget.ImageView;

class WeiXinDyBitmapListener extends EmptyBitmapLoadListener {
    final WeiXinDyAdapter owner;
    WeiXinDyBitmapListener(WeiXinDyAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onLoadSuccess(Object data, String url, Bitmap image) {
        ImageView imageView = (ImageView) owner.listView.findViewWithTag(data);
        if(imageView != null){
            imageView.setImageBitmap(image);
        }
    }
}
