/*
 * Feeds a Gallery an endless strip of ad images and can advance it on a timer. getCount reports
 * Integer.MAX_VALUE, and getItem wraps any position onto the ad list with a modulo, so while ads
 * exist the strip has no end. Each row first shows a placeholder chosen by the ratio and then asks
 * the shared image loader for the bitmap. A bitmap the loader already has is set at once;
 * otherwise GalleryImageCallback later finds the row in the gallery by its tag. startAutoScroll
 * calls cancelTimer first, so at most one scroll task is scheduled at a time.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.torvivex.client.activity5629.R;
import com.torvivex.client.bean.AdBean;

import java.util.List;
import java.util.TimerTask;

public class AdGalleryAdapter extends BaseAdapter {
	private Context context;
	private List<AdBean> ads;
	private TimerController timer = null;
	private TimerTask timerTask = null;
	/**
	 * Row height as a fraction of screen width; it also decides which placeholder drawable is
	 * used.
	 */
	private float ratio = 1.0F;
	/**
	 * Both placeholders are fetched the first time they are needed and then reused for every row.
	 */
	private Drawable placeholder53 = null;
	private Drawable placeholder61 = null;
	private ImageLoadManager imageLoader = ImageLoadManager.getInstance();
	Gallery gallery;

	public AdGalleryAdapter(Context context, List<AdBean> list, Gallery gallery, float ratio) {
		this.context = context;
		this.ads = list;
		this.gallery = gallery;
		this.ratio = ratio;
        this.imageLoader.init(context);
	}

	public void cancelTimer() {
		if (this.timer != null && this.timer.getTimer() != null) {
			this.timer.getTimer().cancel();
		}

		if (this.timerTask != null) {
			this.timerTask.cancel();
		}

		// Nulling both fields lets cancelTimer run again without effect and leaves nothing to
		// cancel on the next startAutoScroll.
		this.timer = null;
		this.timerTask = null;
	}

	public void startAutoScroll(Handler handler) {
		this.cancelTimer();
		this.timer = new TimerController();
		// The first run and the repeat interval are both 5000 ms, and the same pair is passed to
		// the task and to schedule.
		this.timerTask = new GalleryScrollTask(this.context, handler, this.gallery, this.timer, 5000L, 5000L);
		this.timer.schedule(this.timerTask, 5000L, 5000L);
	}

	public void setAds(List<AdBean> ads) {
		this.ads = ads;
		this.notifyDataSetChanged();
	}

	public int getAdCount() {
		return this.ads == null ? 0 : this.ads.size();
	}

	public int getCount() {
		// The count stays Integer.MAX_VALUE even with no ads; getView then returns null, because
		// getItem yields null.
		return Integer.MAX_VALUE;
	}

	/**
	 * With 3 ads, position 7 maps to ad 1. Zero ads returns null; without that check the modulo
	 * would divide by zero.
	 */
	public Object getItem(int position) {
		return this.getAdCount() == 0 ? null : this.ads.get(position % this.getAdCount());
	}

	public long getItemId(int position) {
		return (long) position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		AdBean adBean = (AdBean) this.getItem(position);
		if (adBean == null) {
			return null;
		} else {
            GalleryViewHolder holder;
			if (convertView == null) {
				rowView = new ImageView(this.context);
				// With a 1080-pixel-wide screen and ratio 0.6 the row is 648 pixels tall, and -1
				// makes it fill the width.
				int height = (int) ((float) this.context.getResources().getDisplayMetrics().widthPixels * this.ratio);
				holder = new GalleryViewHolder();
				holder.image = (ImageView) rowView;
				rowView.setTag(holder);
				holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
				holder.image.setLayoutParams(new Gallery.LayoutParams(-1, height));
			} else {
				holder = (GalleryViewHolder) convertView.getTag();
			}

			ImageView image = holder.image;
			String url = adBean.getImgUrl();
			// Position is part of the tag, so two positions showing the same ad get different
			// keys: with 3 ads, positions 1 and 4 both show ad 1.
			String cacheKey = adBean.getImgUrl() + "_list_" + position;
			String cacheDir = adBean.getImgUrl() + "_list";
			image.setTag(cacheKey);
			// This is an exact float match: only 0.6F gives ad_53, and any other ratio gives ad61.
			if (this.ratio == 0.6F) {
				if (this.placeholder53 == null) {
					this.placeholder53 = this.context.getResources().getDrawable(R.drawable.ad_53);
				}

				// The placeholder replaces the bitmap of the recycled row's previous ad while the
				// new one loads.
				image.setImageDrawable(this.placeholder53);
			} else {
				if (this.placeholder61 == null) {
					this.placeholder61 = this.context.getResources().getDrawable(R.drawable.ad61);
				}

				image.setImageDrawable(this.placeholder61);
			}

			if (url != null && !"".equals(url)) {
				Bitmap b = this.imageLoader.loadImageSampled(cacheKey, cacheDir, url, BitmapDecoder.LoadType.TYPE_1, "_thumb", 0, 0, true, new GalleryImageCallback(this));
				// A null result means the bitmap is not ready yet, and GalleryImageCallback sets
				// it when it arrives.
				if (b != null) {
					image.setImageBitmap(b);
				}
			}

			return rowView;
		}
	}

    class GalleryViewHolder {
		ImageView image;

		private GalleryViewHolder() {
		}
	}
}
