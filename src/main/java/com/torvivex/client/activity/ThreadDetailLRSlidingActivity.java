/*
 * Hosts a TorvivexViewPager over exactly three views that are reused for any number of positions.
 * A subclass sets the count with setPageCount and hands over three views with setupPages, after
 * onCreate has found the pager. The adapter maps position p to view p % 3 and never detaches
 * views. Each selected page is routed back into setCurrentPage, which subclasses override to bind
 * data. cacheItem keeps the two most recently cached items and passes evicted ones to releaseItem.
 */
package com.torvivex.client.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.torvivex.client.activity5629.R;
import com.torvivex.client.image.browse.TorvivexViewPager;

import java.util.ArrayList;
import java.util.List;

import unnamed.BasePage;

public abstract class ThreadDetailLRSlidingActivity extends BaseActivity {
	
	TorvivexViewPager viewPager = null;
	List<Object> pendingItems = null;
	List<View> pageViews = new ArrayList<View>(3);
	List<BasePage> pageHolders = new ArrayList<BasePage>(3);
	PageAdapter pagerAdapter = null;
	int pageCount = 0;
	protected abstract void releaseItem(Object item);
	
	
	/**
	 * Example: cache [A, B] with item C removes A, releases it and gives [B, C]; with item A it
	 * gives [B, A] and nothing is released. With a single cached item equal to item, the call
	 * returns.
	 */
	protected void cacheItem(Object item) {
		synchronized(this)
		{
		if (cachedItems.size() >= 2) {
			Object obj = cachedItems.remove(0);
			if (item != obj)
				releaseItem(obj);
		}
		else if (cachedItems.size() == 1 && item == cachedItems.get(0))
		{
			// no duplicates
			return;
		}
		cachedItems.add(item);
		}
	}

protected void setCurrentPage(int i)
{
	viewPager.setCurrentItem(i);
}

public void setupPages(View p1, View p2, View p3)
{
	pageViews.add(p1);
	pageViews.add(p2);
	pageViews.add(p3);
	
	// The views are attached to the pager directly, and destroyItem does nothing, so the three
	// views stay attached.
	viewPager.addView(p1);
	viewPager.addView(p2);
	viewPager.addView(p3);
	
	viewPager.setAdapter(new PageAdapter());
	
	viewPager.setOnPageChangeListener(new PageChangeListener());
}

protected void setPageCount(int c)
{
	pageCount = c;
}

class PageAdapter extends PagerAdapter
{

	@Override
	public int getCount() {
		// Read on each call, so the subclass sets the count before setupPages installs the
		// adapter.
		return pageCount;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// Identity works because instantiateItem returns the view itself as the page key.
		return arg0 == arg1;
	}

	@Override
	public void destroyItem(View arg0, int arg1, Object arg2) {
	}

	@Override
	public Object instantiateItem(View arg0, int arg1) {
		return pageViews.get(arg1%3);
	}
	
}

class PageChangeListener implements ViewPager.OnPageChangeListener
{

	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}

	@Override
	public void onPageSelected(int arg0) {
		// A swipe calls the subclass's setCurrentPage, so swiping binds data the same way as a
		// direct call does.
		setCurrentPage(arg0);
	}
	
}
List<Object> cachedItems = new ArrayList<Object>(2);


	public void onClick(View v) {
		super.onClick(v);

	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.thread_detail_lsliding_layout);
		viewPager = (TorvivexViewPager) findViewById(R.id.torvivexViewPager);
	}

	protected void onDestroy() {
		super.onDestroy();
	}


}
