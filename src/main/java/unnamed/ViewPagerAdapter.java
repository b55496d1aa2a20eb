/*
 * Pages through a fixed list of prebuilt views. Each page adds its view to the pager and uses the
 * view itself as the page key; the view is removed when the pager discards the page.
 */
package unnamed;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class ViewPagerAdapter extends PagerAdapter{


	private ArrayList<View> views = null;  

	/**
	 * The list is held by reference, so getCount reports its current size.
	 */
	public ViewPagerAdapter(ArrayList<View> views) {  
		this.views = views;  
	}  

	/**
	 * The container must be a ViewPager, since it is cast to one here and in destroyItem.
	 */
	@Override  
	public Object instantiateItem(ViewGroup container, int position) {  
		((ViewPager) container).addView(views.get(position));  
		return views.get(position);  
	}  

	@Override  
	public boolean isViewFromObject(View view, Object object) {  
		// The identity check works because instantiateItem returns the view itself as the key.
		return view == object;  
	}  

	@Override  
	public int getCount() {  
		return views.size();  
	}  

	@Override  
	public void destroyItem(ViewGroup container, int position, Object object) {  
		((ViewPager) container).removeView(views.get(position));  
	}  
}
