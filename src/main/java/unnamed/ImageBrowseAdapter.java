/*
 * instantiateItem inflates a page, tags its photo, spinner and progress text from one base, and
 * asks the shared image loader for the picture. A bitmap returned at once is shown straight away;
 * otherwise the page stays in its loading state, and the callback given to the loader is built on
 * this adapter. The inflated page is the key object: destroyItem removes it and isViewFromObject
 * compares by identity.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torvivex.client.activity5629.R;
import com.torvivex.client.bean.PostDetailTypeBean;
import com.torvivex.client.image.browse.PhotoView;
import com.torvivex.client.image.browse.TorvivexViewPager;

import java.util.List;

/**
 * Pages over the pictures of a thread for the picture browser: one PhotoView per picture URL,
 * loaded fitted to the screen through the image loader, with a spinner and a percentage until it
 * arrives.
 */
public class ImageBrowseAdapter extends PagerAdapter {
	private Context context;
	private List<PostDetailTypeBean> pictures;
	ViewPager viewPager;
	/**
	 * A shared instance; the constructor calls init with its context each time an adapter is made.
	 */
	private ImageLoadManager imageLoader = ImageLoadManager.getInstance();
	private LayoutInflater inflater;

	public ImageBrowseAdapter(Context context, List<PostDetailTypeBean> pictures, TorvivexViewPager viewPager) {
		this.context = context;
		this.pictures = pictures;
		this.viewPager = viewPager;
		this.inflater = LayoutInflater.from(context);
		this.imageLoader.init(context);
	}

	@Override
	public int getCount() {
		// A null list counts as no pages, so instantiateItem is never asked for one.
		return this.pictures == null ? 0 : this.pictures.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View pageView = this.inflater.inflate(R.layout.item_pager_image, container, false);
		PhotoView photoView = (PhotoView) pageView.findViewById(R.id.image);
		ProgressBar spinner = (ProgressBar) pageView.findViewById(R.id.loading);
		TextView progressView = (TextView) pageView.findViewById(R.id.progress);
		// Added at index 0, ahead of the container's other children.
		container.addView(pageView, 0);

		String url = this.pictures.get(position).getMsg();
		// The position keeps the tags apart when the same picture is in the list twice.
		String tag = url + "_browse_" + position;
		photoView.setImageResource(R.drawable.local_loading);
		photoView.setTag(tag);
		spinner.setTag(tag + "_spinner");
		progressView.setTag(tag + "_progress");
		// Spinner and progress stay visible unless the loader returns a bitmap at once below.
		spinner.setVisibility(View.VISIBLE);
		progressView.setVisibility(View.VISIBLE);
		progressView.setText("");

		// No file suffix: the original file is kept and decoded fitted to the screen (TYPE_1).
		Bitmap bitmap = this.imageLoader.loadImageSampled(tag, url + "_browse", url, BitmapDecoder.LoadType.TYPE_1,
				null, 0, 0, true, new ImageBrowseLoadCallback(this));
		if (bitmap != null) {
			// A non-null return means the picture was already at hand, so the spinner and
			// percentage are hidden at once.
			photoView.setImageBitmap(bitmap);
			spinner.setVisibility(View.GONE);
			progressView.setVisibility(View.GONE);
		}
		return pageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as its key, so identity is the right test.
		return view == object;
	}
}
