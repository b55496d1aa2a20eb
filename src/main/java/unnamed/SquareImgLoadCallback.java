/*
 * Updates an image row of SquareDetailAdapter as its download progresses, succeeds or fails. It
 * finds the image by the load tag and the progress text by that tag plus "_progress", matching the
 * tags getView sets.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvivex.client.activity5629.R;

class SquareImgLoadCallback extends EmptyBitmapLoadListener {
	final SquareDetailAdapter adapter;
	SquareImgLoadCallback(SquareDetailAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	 public void onLoadProgress(Object tag, String groupTag, long sum, long total) {
		 String key = tag + "_progress";
		 // When no view matches, for instance because the row was recycled for another position,
		 // the update is skipped.
		 View view = adapter.listView.findViewWithTag(key);
		 if (view != null && (view instanceof TextView)) {
			 TextView text = (TextView)view;
			 if (text != null) {
				 text.setText(total + "%");
				 text.setVisibility(View.VISIBLE);
			 }
		 }
	 }
	
	@Override
	public void onLoadSuccess(Object v, String path, Bitmap bitmap) {
		 View view = adapter.listView.findViewWithTag(v);
		 if (view != null && (view instanceof ImageView) ) {
			 ImageView image = (ImageView)view;
			 adapter.memoryCache.displayBitmap(bitmap, image);
		 }
		 // The progress text is hidden after success, and after failure too.
		 String key = v + "_progress";
		 View progressV = adapter.listView.findViewWithTag(key);
		 if (progressV != null && (progressV instanceof TextView)) {
			 TextView text = (TextView)progressV;
			 if (text != null) {
				 text.setVisibility(View.GONE);
			 }
		 }
	}

	@Override
	public void onLoadFailed(Object v, String path, DownloadError error) {
		 View view = adapter.listView.findViewWithTag(v);
		 if (view != null && (view instanceof ImageView) ) {
			 ImageView image = (ImageView)view;
			 // On failure the image shows the loading_fail drawable.
			 adapter.memoryCache.displayResource(R.drawable.loading_fail, image);
		 }
		 String key = v + "_progress";
		 View progressV = adapter.listView.findViewWithTag(key);
		 if (progressV != null && (progressV instanceof TextView)) {
			 TextView text = (TextView)progressV;
			 if (text != null) {
				 text.setVisibility(View.GONE);
			 }
		 }
	}
}
