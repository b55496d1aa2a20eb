/*
 * A two-tab picker for skins and styles, built as a TorvivexViewPager over two skin_gridview
 * pages; SkinPresenter fills the first page and SkinThemePage the second. A cursor image half the
 * screen wide slides under the tab titles: initCursor sizes it and stores halfScreenWidth, and
 * CursorPageListener animates it when a page is selected. Tab clicks and page changes both go
 * through selectTab, which colours the chosen title. onCreate must bind skinTab and styleTab
 * before initViews, because initViews calls selectTab.
 */
package com.torvivex.client.activity;

import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvivex.client.activity5629.R;
import com.torvivex.client.image.browse.TorvivexViewPager;

import java.util.ArrayList;

import unnamed.SkinPresenter;
import unnamed.SkinThemePage;
import unnamed.ViewPagerAdapter;

public class SkinActivity extends BaseActivity {
	TextView skinTab = null;
	TextView styleTab = null;
	ImageView cursor = null;
	TorvivexViewPager viewPager = null;
	View skinPage = null;
	View stylePage = null;
	/**
	 * Set in initCursor. It is both the cursor's width and the distance the cursor travels to
	 * reach the second tab.
	 */
	private int halfScreenWidth;// 屏幕一半的宽度
	/**
	 * Left offset of the cursor under the first tab; initCursor sets it to 0.
	 */
	private int cursorStart = 0;

	class CursorPageListener implements ViewPager.OnPageChangeListener {
		float lastOffset = 0;
		/**
		 * Computed when the listener is created, which happens after initCursor, so it holds
		 * cursorStart * 2 + halfScreenWidth. On a 1080 px wide display that is 0 * 2 + 540 = 540.
		 */
		int cursorTarget = cursorStart * 2 + halfScreenWidth;

		public void onPageScrollStateChanged(int arg0) {
		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		/**
		 * The x values are offsets from the cursor's layout position: page 1 moves it 0 to 540 and
		 * page 0 moves it 540 back to 0. setFillAfter keeps it at the end point once the 300 ms
		 * run ends.
		 */
		public void onPageSelected(int position) {
			Animation animation = null;
			switch (position) {
			case 0:
				animation = new TranslateAnimation(cursorTarget, 0, 0, 0);
				break;
			case 1:
				animation = new TranslateAnimation(cursorStart, cursorTarget, 0, 0);
				break;
			default:
				break;
			}
			animation.setFillAfter(true);
			animation.setDuration(300);
			cursor.startAnimation(animation);
			selectTab(position);
		}

	}

	private void initViews() {
		initCursor();
		viewPager = (TorvivexViewPager) findViewById(R.id.torvivexViewPager);
		LayoutInflater inflater = LayoutInflater.from(this);
		skinPage = inflater.inflate(R.layout.skin_gridview, null);
		stylePage = inflater.inflate(R.layout.skin_gridview, null);
		SkinThemePage style = new SkinThemePage();
		style.initView(this, stylePage);
		View root = findViewById(R.id.main);
		SkinPresenter skinPresenter = new SkinPresenter();
		skinPresenter.initView(this, skinPage, root);

		ArrayList<View> views = new ArrayList<View>();
		views.add(skinPage);
		views.add(stylePage);
		ViewPagerAdapter vpAdapter = new ViewPagerAdapter(views);
		viewPager.setAdapter(vpAdapter);
		viewPager.setOnPageChangeListener(new CursorPageListener());
		// ViewPager does not report selecting the page that is already current, so the first tab
		// is coloured directly.
		viewPager.setCurrentItem(0);
		selectTab(0);
	}

	private void selectTab(int position) {
		if (position == 0) {
			skinTab.setTextColor(getResources().getColor(R.color.theme_title_select));
			styleTab.setTextColor(getResources().getColor(R.color.theme_title_unselect));
		} else {
			styleTab.setTextColor(getResources().getColor(R.color.theme_title_select));
			skinTab.setTextColor(getResources().getColor(R.color.theme_title_unselect));
		}
	}

	// 初始化游标
	private void initCursor() {
		cursor = (ImageView) findViewById(R.id.theme_cursor);
		RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) cursor.getLayoutParams();
		// The cursor is made half the display width in pixels so that it spans exactly one of the
		// two tabs.
		linearParams.width = getWindowManager().getDefaultDisplay().getWidth() / 2;
		cursor.setLayoutParams(linearParams);
		halfScreenWidth = getWindowManager().getDefaultDisplay().getWidth() / 2;
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		cursorStart = 0;
		Matrix matrix = new Matrix();
		// The image matrix is shifted by cursorStart, which is 0, so the image starts at the left
		// edge.
		matrix.postTranslate(cursorStart, 0);
		cursor.setImageMatrix(matrix);
	}

	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.skin:
			// Changing the page also fires onPageSelected, which moves the cursor; selectTab sets
			// the colour right away.
			viewPager.setCurrentItem(0);
			selectTab(0);
			break;
		case R.id.style:
			viewPager.setCurrentItem(1);
			selectTab(1);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.skin_activity);
		skinTab = (TextView) findViewById(R.id.skin);
		skinTab.setOnClickListener(this);
		styleTab = (TextView) findViewById(R.id.style);
		styleTab.setOnClickListener(this);
		initViews();
	}
}
