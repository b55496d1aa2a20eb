/*
 * Pages through picture beans kept in a list that is rebuilt from a map, where each bean may name
 * its own index. loadPictures fills the list with blank beans and then puts each map value at its
 * position, or in the last slot when that position is -1. The last slot is not paged: getCount
 * subtracts one, and instantiateItem returns null for it. Each page's PhotoView is tagged with a
 * key built from path and position, and PhotoLoadCallback and refreshImage find the page by that
 * key through the ViewPager.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torvivex.client.activity5629.R;
import com.torvivex.client.bean.AddPicItemBean;
import com.torvivex.client.image.browse.PhotoView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PhotoPagerAdapter extends PagerAdapter {
	private Context context;
	private List<AddPicItemBean> pictures;
	ViewPager viewPager;
	private BitmapCache imageLoader;
	private LayoutInflater inflater;

	public PhotoPagerAdapter(Context context, HashMap<String, AddPicItemBean> pictures, ViewPager viewPager) {
        this.pictures = new ArrayList<AddPicItemBean>();
		this.imageLoader = BitmapCache.getInstance();
        this.context = context;
		this.loadPictures(pictures);
		this.inflater = LayoutInflater.from(this.context);
		this.viewPager = viewPager;
		this.imageLoader.init(this.context);
	}

	private void loadPictures(HashMap<String, AddPicItemBean> pictures) {
        this.pictures.clear();

		int index;
		// One blank bean per map entry makes every index from 0 to size-1 valid for the
		// remove-then-add below, which keeps the list length constant.
		for (index = 0; index < pictures.size(); ++index) {
			AddPicItemBean picBean = new AddPicItemBean();
			this.pictures.add(picBean);
		}

		for (Map.Entry<String, AddPicItemBean> entry : pictures.entrySet()) {
            AddPicItemBean value = pictures.get(entry.getKey());
			index = value.getPosition();
			// With a 4-entry map, a bean at position 2 replaces blank slot 2. Beans at -1 all land
			// in slot 3, so of several such beans the last one in HashMap iteration order wins. A
			// position outside 0 to size-1 throws IndexOutOfBoundsException.
			if (-1 != index) {
				this.pictures.remove(index);
				this.pictures.add(index, value);
			} else {
                this.pictures.remove(pictures.size() - 1);
				this.pictures.add(pictures.size() - 1, value);
			}
		}

	}

	public List<AddPicItemBean> getPictures() {
		return this.pictures;
	}

	public void setPictures(HashMap<String, AddPicItemBean> pictures) {
        this.loadPictures(pictures);
		this.notifyDataSetChanged();
	}


	public boolean refreshImage(int position, Bitmap bitmap) {
        AddPicItemBean picBean = this.pictures.get(position);
        String picPath = picBean.getPicPath();
		// Both strings must be built exactly as in instantiateItem, or the cache removal and the
		// tag lookup miss the page.
		String cacheDir = picPath + "_edit_pic_pager_";
		String cacheKey = picPath + "_eidt_pic_pager_" + position;
        this.imageLoader.removeFromCache(cacheDir);
		View view = this.viewPager.findViewWithTag(cacheKey);
		if (view != null && view instanceof ImageView) {
			((ImageView) view).setImageBitmap(bitmap);
		}

		this.notifyDataSetChanged();
		// Always returns false, whether or not the view was found.
		return false;
	}


	public void destroyItem(ViewGroup view, int position, Object object) {
		View child = (View) object;
        ((ViewPager) view).removeView(child);
	}

	public int getCount() {
        // With 5 pictures, pages 0 to 3 are shown and slot 4 is left out.
        return this.pictures.size() - 1;
	}

	public int getItemPosition(Object object) {
		return super.getItemPosition(object);
	}

	public Object instantiateItem(ViewGroup view, int position) {
		View convertView = this.inflater.inflate(R.layout.item_pager_image, view, false);
		PhotoView photoView = (PhotoView) convertView.findViewById(io.rong.app.R.id.image);
		ProgressBar spinner = (ProgressBar) convertView.findViewById(R.id.loading);
		TextView progressView = (TextView) convertView.findViewById(R.id.progress);

		try {
            ((ViewPager) view).addView(convertView, 0);
		} catch (Exception e) {
			// A failing addView is only printed, and the page setup continues.
			e.printStackTrace();
		}

		if (position == this.pictures.size() - 1) {
			return null;
		}
        AddPicItemBean picBean = this.pictures.get(position);
		// The loading drawable shows until a bitmap arrives.
		photoView.setImageResource(R.drawable.local_loading);
		String cacheKey = picBean.getPicPath() + "_eidt_pic_pager_" + position;
		String cacheDir = picBean.getPicPath() + "_edit_pic_pager_";
		photoView.setTag(cacheKey);
		// The spinner and progress views carry the page key plus a suffix, so each can be found by
		// tag apart from the image.
		spinner.setTag(cacheKey + "_spinner");
		progressView.setTag(cacheKey + "_progress");
		// The thumb file is named from the picture path's hash code under /pic/image, with the
		// same "_upload_thumb" suffix that is passed to loadBitmap.
		picBean.setThumbPath(StoragePaths.getExternalFilePath("/pic/image", String.valueOf(picBean.getPicPath().hashCode())) + "_upload_thumb");
		Bitmap b = this.imageLoader.loadBitmap(cacheKey, cacheDir, picBean.getPicPath(), BitmapDecoder.LoadType.TYPE_1, "_upload_thumb", 1, 0, 0, true, new PhotoLoadCallback(this));
		// Null means not yet available; PhotoLoadCallback then sets the bitmap or, on failure, the
		// loading drawable.
		if (b != null) {
			photoView.setImageBitmap(b);
		}

		return convertView;
	}

	public boolean isViewFromObject(View view, Object object) {
		// Pages are matched by the view itself, because instantiateItem returns the inflated view
		// as the page object.
		return view.equals(object);
	}

	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		super.setPrimaryItem(container, position, object);
	}
}
