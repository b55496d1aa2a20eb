/*
 * Shows an ad bitmap once it has loaded by finding the gallery view tagged with the load token; if
 * that view has been reused under another tag, the bitmap is dropped.
 */
package unnamed;

import android.graphics.Bitmap;
import android.widget.ImageView;

class AdImageCallback extends EmptyBitmapLoadListener{
	final PlazaReadFragment.HoroscopeAdapter adapter;

	AdImageCallback(PlazaReadFragment.HoroscopeAdapter outer){
		adapter = outer;
	}

	@Override
	public void onLoadSuccess(Object token,String url,Bitmap result){
		ImageView imageView = (ImageView) (adapter.owner.gallery.findViewWithTag(token));
		if(imageView != null){
			imageView.setImageBitmap(result);
		}
	}
}
