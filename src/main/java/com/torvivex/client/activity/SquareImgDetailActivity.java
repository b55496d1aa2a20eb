/*
 * Pages through square image details with three reused SquareImgDetailPage pages on top of
 * LRSlidingActivity, one page per entry of the intent's "ids" list. All three pages are built with
 * the intent's optionId. onCreate sets the page count, registers the pages in the same order as
 * their views, and shows the "id" position, which defaults to 0. showPage loads content only into
 * a page not in recentItems, and onPageRecycled clears a page the slider hands back.
 */
package com.torvivex.client.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.torvivex.client.activity5629.R;

import java.util.List;

import unnamed.SquareImgDetailPage;

public class SquareImgDetailActivity extends LRSlidingActivity {
	private SquareImgDetailPage presenter = null;

	@Override
	protected void onPageRecycled(Object page) {
		SquareImgDetailPage detailPage = (SquareImgDetailPage) page;
		detailPage.clear();
	}

	@Override
	protected void showPage(int position) {
		// Positions wrap onto the three pages; for example, position 5 gives 5 % 3 = 2 and reuses
		// page3.
		SquareImgDetailPage detailPage = (SquareImgDetailPage) pageItems.get(position % 3);
		// A page still in recentItems keeps its content; any other page is cleared before it loads
		// the id at this position.
		if (!recentItems.contains(detailPage)) {
			detailPage.clear();
			detailPage.loadDetailById(ids.get(position));
		}
		detailPage.setClickListeners(detailPage);
		// The page is recorded after loading so that a later visit skips the reload.
		trackRecentItem(detailPage);
		super.showPage(position);
	}

	List<String> ids = null;
	List<Integer> optionIds = null;
	int id = 0;
	int optionId = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent request = getIntent();
		ids = request.getStringArrayListExtra("ids");
		optionIds = request.getIntegerArrayListExtra("optionIds");
		id = request.getIntExtra("id", 0);
		optionId = request.getIntExtra("optionId", 0);

		// A missing "ids" extra gives a page count of zero.
		int size = ids != null ? ids.size() : 0;
		setPageCount(size);

		LayoutInflater inflater = LayoutInflater.from(this);

		View child1 = inflater.inflate(R.layout.square_img_detail, null);
		SquareImgDetailPage page1 = new SquareImgDetailPage(this, child1, optionId);
		View child2 = inflater.inflate(R.layout.square_img_detail, null);
		SquareImgDetailPage page2 = new SquareImgDetailPage(this, child2, optionId);
		View child3 = inflater.inflate(R.layout.square_img_detail, null);
		SquareImgDetailPage page3 = new SquareImgDetailPage(this, child3, optionId);

		// ////////// initiate data
		pageItems.add(page1);
		pageItems.add(page2);
		pageItems.add(page3);

		setPageViews(child1, child2, child3);

		showPage(id);
	}

}
