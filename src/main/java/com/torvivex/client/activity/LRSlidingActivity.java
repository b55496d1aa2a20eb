/*
 * Base for left-right paging screens backed by three page views reused in turn. In onCreate, after
 * calling super, a subclass sets the page count and fills pageItems. It then passes the three
 * views to setPageViews, which attaches them and installs the adapter and page listener, and
 * finally calls showPage. The adapter maps position p to view p % 3 and never removes views.
 * trackRecentItem keeps at most two recent page objects and hands each one it evicts to
 * onPageRecycled, unless it is the page being tracked.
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

/**
 * Controller for multipage list views.
 */
public abstract class LRSlidingActivity extends BaseActivity {

    // 多页面解析器
    TorvivexViewPager viewPager = null;

    // 多页列表
    List<Object> items = null;

    // 视图对象
    List<View> pageViews = new ArrayList<View>(3);

    // 页面实现
    List<BasePage> pageItems = new ArrayList<BasePage>(3);

    // 页面适配器
    SlidingPagerAdapter pagerAdapter = null;

    // 页面数量
    int pageCount = 0;

    // 临近最近视图对象
    List<Object> recentItems = new ArrayList<Object>(2);

    /**
     * 设置三个页面视图
     *
     * @param firstPage
     */
    public void setPageViews(View firstPage, View secondPage, View thirdPage) {
        // Order matters, because index 0 to 2 is what instantiateItem returns for p % 3.
        pageViews.add(firstPage);
        pageViews.add(secondPage);
        pageViews.add(thirdPage);

        // 初始化视图
        viewPager.addView(firstPage);
        // The views are added to the pager up front; instantiateItem returns them without adding
        // them again.
        viewPager.addView(secondPage);
        viewPager.addView(thirdPage);

        // create swipe pager adapter.
        viewPager.setAdapter(new SlidingPagerAdapter());
        viewPager.setOnPageChangeListener(new PageChangeListener());
    }

    /**
     * react to recycled pages.
     *
     * @param page
     */
    protected abstract void onPageRecycled(Object page);

    /**
     * 记录临近的有效视图
     *
     * @param page
     */
    protected synchronized void trackRecentItem(Object page) {

        //limit Page cache
        if (recentItems.size() >= 3 - 1) {
            // For example, with recent [A, B], tracking C removes and recycles A, giving [B, C];
            // tracking A with recent [A, B] removes A without recycling it, giving [B, A].
            Object oldItem = recentItems.remove(0);

            if (page != oldItem) {
                onPageRecycled(oldItem);
            }

        } else if (recentItems.size() == 1) {
            // With a single entry equal to the page, nothing changes, so one page is not listed
            // twice.
            if (page == recentItems.get(0)) return;
        }
        recentItems.add(page);


    }

    /**
     * 显示内容页
     *
     * @param index
     */
    protected void showPage(int index) {
        // 设置视图
        viewPager.setCurrentItem(index);
    }

    /**
     * 配置页面数量
     *
     * @param count
     */
    protected void setPageCount(int count) {
        // Read by SlidingPagerAdapter.getCount.
        this.pageCount = count;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.lrsliding_layout);

        // setPageViews uses this pager, so subclasses may call it only after super.onCreate.
        viewPager = (TorvivexViewPager) this.findViewById(R.id.torvivexViewPager);

    }

    /**
     * 页面滑动事件监听
     */
    class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int position) {
            // A swipe goes back through showPage, which subclasses override to prepare the page
            // before the pager moves.
            showPage(position);
        }
    }

    class SlidingPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pageCount;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // The page objects are the views themselves, as returned by instantiateItem.
            return arg0 == arg1;
        }


        /**
         * Left empty, so no view leaves the pager when it scrolls out; all three stay attached.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {

        }

        @Override
        public Object instantiateItem(View container, int position) {

            // the three page views are reused in turn
            int pageIndex = position % 3;
            View view = pageViews.get(pageIndex);
            return view;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
