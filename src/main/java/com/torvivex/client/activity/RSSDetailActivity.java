/*
 * Pages through RSS item details with three reused RssDetailView pages on top of
 * LRSlidingActivity. onCreate reads the id list, title, mark and start position from the intent,
 * sets the page count, builds the three rss_detail views and registers them, then shows the start
 * page. showPage maps any position onto one of the three views and loads content only into a view
 * not found in recentItems. onPageRecycled resets a view that the slider hands back.
 */
package com.torvivex.client.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.torvivex.client.activity5629.R;

import java.util.ArrayList;

import unnamed.RssDetailView;

public class RSSDetailActivity extends LRSlidingActivity {
	private RssDetailView presenter = null;

	@Override
	public void setPageViews(View vLeftView, View vCenterView, View vRightView) {
		super.setPageViews(vLeftView, vCenterView, vRightView);
	}

	@Override
	protected void onPageRecycled(Object page) {
		RssDetailView view = (RssDetailView) page;
		view.reset();
	}

	@Override
	protected void showPage(int index) {
		// With three views, index 4 reuses view 1; a view already in recentItems keeps its content
		// and is not reloaded.
		RssDetailView view = (RssDetailView) pageItems.get(index % 3);
		if (!recentItems.contains(view)) {
			view.reset();
			// Content is fetched by the item id at this position, with the title and mark taken
			// unchanged from the intent.
			view.load(ids.get(index), title, mark);
		}
		view.setClickListener(view);
		// The view is recorded after loading so that a later visit finds it in recentItems and
		// skips the reload.
		trackRecentItem(view);
		super.showPage(index);
	}

	ArrayList<String> ids = new ArrayList<String>();
	String mark = null;
	String title = null;
	int id = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent request = getIntent();
		ids = request.getStringArrayListExtra("idsList");
		mark = request.getStringExtra("mark");
		title = request.getStringExtra("title");
		id = request.getIntExtra("id", 0);

		// A missing "idsList" extra gives a page count of zero.
		int size = ids != null ? ids.size() : 0;
		setPageCount(size);

		View child1 = LayoutInflater.from(this).inflate(R.layout.rss_detail, null);
		RssDetailView detailView1 = new RssDetailView(this, child1);
		View child2 = LayoutInflater.from(this).inflate(R.layout.rss_detail, null);
		RssDetailView detailView2 = new RssDetailView(this, child2);
		View child3 = LayoutInflater.from(this).inflate(R.layout.rss_detail, null);
		RssDetailView detailView3 = new RssDetailView(this, child3);

		// ////////// initiate data
		pageItems.add(detailView1);
		pageItems.add(detailView2);
		pageItems.add(detailView3);

		// The views are passed to the slider in the same order as pageItems, child1 with
		// detailView1 and so on.
		setPageViews(child1, child2, child3);

		showPage(id);
	}

}
