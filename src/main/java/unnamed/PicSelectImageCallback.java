/*
 * Completes asynchronous thumbnail loads for PicSelectActivity's grid: a loaded bitmap or, on
 * failure, the local_loading drawable is put into the grid cell tagged with the request's arg.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.torvivex.client.activity.PicSelectActivity;
import com.torvivex.client.activity5629.R;

public class PicSelectImageCallback extends EmptyBitmapLoadListener {

	final PicSelectActivity.PicGridAdapter holder;

	public PicSelectImageCallback(PicSelectActivity.PicGridAdapter holder) {
		super();
		this.holder = holder;
	}

	@Override
	public void onLoadSuccess(final Object arg, final String url,
			final Bitmap bitmap) {
		// The cell is looked up by tag when the callback runs, so if no view carries that tag any
		// more, findViewWithTag returns null and the result is dropped.
		View img = PicSelectActivity.getGridView(holder.getOwner()).findViewWithTag(arg);
		if(img != null && img instanceof ImageView) {
			ImageView img2 = (ImageView)img;
			holder.imageCache.displayBitmap(bitmap, img2);
		}
	}


	@Override
	public void onLoadFailed(Object arg, String url, DownloadError error) {
		View img = PicSelectActivity.getGridView(holder.getOwner()).findViewWithTag(arg);
		if(img != null && img instanceof ImageView) {
			ImageView img2 = (ImageView)img;
			holder.imageCache.displayResource(R.drawable.local_loading, img2);
		}
	}


}
