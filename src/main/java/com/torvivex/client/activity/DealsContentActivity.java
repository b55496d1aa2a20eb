/*
 * Swipeable detail pager over deal ids passed in the intent. Three inflated deals_content_view
 * pages are reused in turn, and position i is shown by view i % 3. Each showPage loads the id into
 * the reused view unless that view is still recent, tracks it as recent, then moves the pager.
 * Views pushed out of the recent list are reset through onPageRecycled, and the intent's
 * "position" extra picks the first page.
 */
package com.torvivex.client.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.torvivex.client.activity5629.R;

import java.util.ArrayList;

import unnamed.DealsDetailView;

/**
 * Controller for multipage list views.
 */
public class DealsContentActivity extends LRSlidingActivity {

    DealsDetailView currentView = null;
    // starting position
    int startPosition = 0;

    /**
     * Replaced in onCreate by the intent's lists, which may be null.
     */
    ArrayList<String> ids = new ArrayList<String>();
    ArrayList<String> titles = new ArrayList<String>();

    @Override
    protected void showPage(int position) {
        // Three views serve every position; for example positions 1 and 4 both use pageItems[1].
        DealsDetailView detailView = (DealsDetailView) pageItems.get(position % 3);

        // A view still in recentItems keeps its content and is not reloaded; any other view is
        // reset and loaded with ids[position].
        if (!recentItems.contains(detailView)) {
            detailView.reset();
            String id = ids.get(position);
            detailView.loadContent(id);
        }

        // The view acts as its own click listener.
        detailView.setClickListener(detailView);

        // Track the recently shown pages
        trackRecentItem(detailView);

        // Moves the pager only after the page content has been set up.
        super.showPage(position);
    }

    @Override
    protected void onPageRecycled(Object page) {
        DealsDetailView pageView = (DealsDetailView) page;
        // Clears a page evicted from the recent list so it can be reused for another position.
        pageView.reset();
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        ids = intent.getStringArrayListExtra("ids");
        titles = intent.getStringArrayListExtra("titles");
        // Defaults to 0 when the extra is missing.
        startPosition = intent.getIntExtra("position", 0);

        // A missing ids list gives zero pages.
        setPageCount(ids != null ? ids.size() : 0);

        LayoutInflater mInflater = LayoutInflater.from(this);

        // Inflate the three reusable pages
        View firstView = mInflater.inflate(R.layout.deals_content_view, null);
        DealsDetailView view1 = new DealsDetailView(this, firstView);

        View secondView = mInflater.inflate(R.layout.deals_content_view, null);
        DealsDetailView view2 = new DealsDetailView(this, secondView);

        View thirdView = mInflater.inflate(R.layout.deals_content_view, null);
        DealsDetailView view3 = new DealsDetailView(this, thirdView);

        pageItems.add(view1);
        pageItems.add(view2);
        pageItems.add(view3);

        // Must come after the three views are added to pageItems and before showPage, because
        // setPageViews installs the adapter and showPage indexes pageItems.
        setPageViews(firstView, secondView, thirdView);

        // start loading
        showPage(startPosition);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
