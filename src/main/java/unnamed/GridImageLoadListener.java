/*
 * Relays image-load events for ImageGridAdapter cells to the views currently in its list view.
 * Each event finds the cell image by the event tag, and its progress label by that tag plus
 * "_progress", the same pair that ImageGridAdapter.loadImage sets. On progress the label is shown.
 * On success the bitmap fades in and the label is hidden; on failure the load-failure drawable is
 * shown and the label is hidden. Views that no longer carry the tag, such as recycled cells, are
 * left alone.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvivex.client.activity5629.R;

class GridImageLoadListener extends EmptyBitmapLoadListener {
    final ImageGridAdapter owner;

    GridImageLoadListener(ImageGridAdapter imageGridAdapter) {
        owner = imageGridAdapter;
    }

    @Override
    public void onLoadProgress(Object tag, String filePtah, long percentage, long total) {
        // Shows the reported value followed by a percent sign; if no labelled view is attached,
        // nothing changes.
        View imageView = owner.listView.findViewWithTag(tag+"_progress");
        TextView textView = null;
        if(imageView != null && imageView instanceof TextView) {
            textView = (TextView) imageView;
            if (textView != null) {
                textView.setText(total + "%");
                textView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onLoadSuccess(Object tag, String filePtah, Bitmap bitmap) {
        View imageView = owner.listView.findViewWithTag(tag);
        if(imageView != null && imageView instanceof ImageView) {
            ImageView image = (ImageView) imageView;
            owner.bitmapDisplayer.displayBitmap(bitmap, image);
        }
        // The progress label is looked up on its own, because a cell may still be tagged when its
        // image view is not.
        View progView = owner.listView.findViewWithTag(tag + "_progress");
        TextView progTxt = null;
        if(progView != null && progView instanceof TextView) {
            progTxt = (TextView) progView;
            if (progTxt != null) {
                progTxt.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onLoadFailed(Object tag, String filePtah, DownloadError errorType) {
        View imageView = owner.listView.findViewWithTag(tag);
        if(imageView != null && imageView instanceof ImageView) {
            ImageView image = (ImageView) imageView;
            owner.bitmapDisplayer.displayResource(R.drawable.load_pic_fail, image);
        }
        // The label is hidden on failure too, so a stale percentage does not stay over the failure
        // image.
        View progView = owner.listView.findViewWithTag(tag + "_progress");
        TextView progTxt = null;
        if(progView != null && progView instanceof TextView) {
            progTxt = (TextView) progView;
            if (progTxt != null) {
                progTxt.setVisibility(View.GONE);
            }
        }
    }
}
