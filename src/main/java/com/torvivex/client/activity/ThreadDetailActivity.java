/*
 * Shows a sequence of threads that the user swipes through, backed by only three reusable page
 * holders. The launching intent gives parallel lists of thread ids, page values and titles, or one
 * thread id and title that become one-element lists. setCurrentPage maps a position to holder
 * position % 3 and restarts that holder's loading unless it is still among the base class's two
 * cached items. Holders evicted from that cache are reset through releaseItem. Activity results go
 * to the holder of the current position, and onDestroy stops locating in all three.
 */
package com.torvivex.client.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import com.torvivex.client.activity5629.R;

import java.util.ArrayList;

import unnamed.ThreadDetailPage;

public class ThreadDetailActivity extends ThreadDetailLRSlidingActivity {

	String plateName = null;
	/**
	 * Index i in tids, pages and titleNames describes the same thread, so the lists must stay
	 * aligned.
	 */
	ArrayList<String> tids = new ArrayList<String>();
	ArrayList<String> pages = new ArrayList<String>();
	ArrayList<String> titleNames = new ArrayList<String>();
	int position = 0;

	String titleName;
	private String action;

	@Override
	protected void releaseItem(Object item) {
		((ThreadDetailPage)item).resetThread();
	}

	@Override
	protected void setCurrentPage(int i) {
		position = i;
		// Same modulo as the adapter's instantiateItem, so a holder always drives the view it was
		// built with; for example position 4 uses holder 1.
		ThreadDetailPage page = (ThreadDetailPage) pageHolders.get(i % 3);
		// A cached holder still has its thread loaded, so loading is not restarted.
		if (!cachedItems.contains(page)) {
			page.resetThread();
			// pages stays null when the intent has no "pages" extra, including the single-tid
			// path, and the page value is then passed as null.
			if (pages == null) {
				page.startThread(tids.get(i), null, action,
						plateName, titleNames.get(i));
			} else {
				page.startThread(tids.get(i), pages.get(i), action,
						plateName, titleNames.get(i));
			}
		}
		page.setClickListeners(page);
		// Caching evicts the older of the two cached holders and resets it, unless it is this
		// page.
		cacheItem(page);
		super.setCurrentPage(i);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		((ThreadDetailPage)pageHolders.get(position%3)).handleActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		String tid = intent.getStringExtra("tid");
		plateName = intent.getStringExtra("plateName");
		action = intent.getStringExtra("action");
		titleName = intent.getStringExtra("titleName");
		// Starting position within tids; it defaults to 0 and must be a valid index when tids is
		// non-null.
		position = intent.getIntExtra("position", 0);
		tids = intent.getStringArrayListExtra("tids");
		pages = intent.getStringArrayListExtra("pages");
		titleNames = intent.getStringArrayListExtra("titleNameList");
		// only a single tid was passed: build one-element lists from it
		if (tids == null && tid != null) {
			tids = new ArrayList<String>();
			titleNames = new ArrayList<String>();
			tids.add(tid);
			titleNames.add(titleName);
		}
		// With no ids the adapter reports zero pages.
		setPageCount(tids!=null?tids.size():0);
		// A null or empty plate name falls back to a fixed default title.
		plateName = plateName!=null&&plateName.length()!=0? plateName:"详情";

		LayoutInflater inflater = LayoutInflater.from(this);
		View p0 = inflater.inflate(R.layout.thread_detail_view, null);
		ThreadDetailPage pageHolder0 = new ThreadDetailPage(this, p0);
		View p1 = inflater.inflate(R.layout.thread_detail_view, null);
		ThreadDetailPage pageHolder1 = new ThreadDetailPage(this, p1);
		View p2 = inflater.inflate(R.layout.thread_detail_view, null);
		ThreadDetailPage pageHolder2 = new ThreadDetailPage(this, p2);
		// The add order must match the view order passed to setupPages, since both lists are
		// indexed by position % 3.
		pageHolders.add(pageHolder0);
		pageHolders.add(pageHolder1);
		pageHolders.add(pageHolder2);
		setupPages(p0, p1, p2);
		// Skipped when no ids were given, because setCurrentPage would index an empty or missing
		// list.
		if (tids != null) {
			setCurrentPage(position);
		}
	}

	protected void onDestroy() {
		super.onDestroy();
		for (int i = 0; i < pageHolders.size(); i++) {
			((ThreadDetailPage) pageHolders.get(i)).stopLocating();
		}
		System.gc();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// For "push" the back key opens MainActivity and is consumed; otherwise the activity
			// finishes and the key still reaches super.
			if ("push".equals(action)) {
				Intent intent = new Intent(this, MainActivity.class);
				startActivity(intent);
				slideInFromRight();
				return true;
			} else {
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	protected void onResume() {
		super.onResume();
	}

}
