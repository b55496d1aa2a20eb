/*
 * Delivers finished image loads for DealsAdapter by finding the ImageView that carries the request
 * tag. On success it sets the bitmap, and on error it sets a failure drawable. If no view matches
 * any more, the result is dropped.
 */
package unnamed;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.torvivex.client.activity5629.R;

class DealsImageCallback extends EmptyBitmapLoadListener {
    final DealsAdapter owner;

    DealsImageCallback(DealsAdapter plazaAdapter) {
        owner = plazaAdapter;
    }

    @Override
    public void onLoadSuccess(final Object tag, String url, final Bitmap bitmap) {
        ImageView imageView = (ImageView) owner.listView.findViewWithTag(tag);
        if (imageView != null) {
            imageView.setImageBitmap(bitmap);
        }
    }

	@Override
	public void onLoadFailed(Object tag, String url,
			DownloadError e) {
		ImageView img = (ImageView)owner.listView.findViewWithTag(tag);
		if(img != null) {
			img.setImageResource(R.drawable.load_pic_fail);
		}
	}
}
