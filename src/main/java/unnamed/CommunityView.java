/*
 * Builds a tabbed community screen inside a given content view. It has up to three tabs, read,
 * life and resource, whose visibility and titles come from CommunityPrefs, a ViewPager with one
 * inflated page per visible tab, and a cursor image that slides under the selected tab.
 * attachContext must run first: it binds the tabs, counts the visible ones, sizes the cursor from
 * that count, builds the pages and the index-to-id list, and then selects the default tab. Tab
 * clicks and pager swipes both end in showTab, which recolours the tabs, creates each tab's
 * content lazily and animates the cursor. release unregisters the theme listener added during
 * attach.
 */
package unnamed;

import android.content.Context;
import android.graphics.Matrix;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvivex.client.activity5629.R;

import java.util.ArrayList;

public class CommunityView extends BasePage{
	public View contentView = null;
	private View titleBar2 = null;
	private TextView titleText3 = null;
	private ViewPager viewPager = null;
	private ImageView cursorImage = null;
	private TextView readTab;
	private TextView lifeTab;
	private TextView resourceTab;
	boolean loaded = false;
	PlateLoader contentFetcher = null;
	View readPage = null;
	ViewGroup lifePage = null;
	ViewGroup resourcePage = null;
	PlazaReadFragment readFragment = null;
	CommunityLifeFragment lifeFragment = null;
	/**
	 * Id of the tab under the cursor. updateTabVisibility overwrites it with the first visible tab
	 * in read, life, resource order, and animateCursorTo uses it as the animation's starting
	 * point.
	 */
	int currentTab = R.id.read;
	private int tabCount = 0;
	/**
	 * Maps pager index to tab id, filled by setupPages in read, life, resource order; hidden tabs
	 * get no entry, so a tab's index depends on which tabs are visible.
	 */
	ArrayList<Integer> tabIds = new ArrayList<Integer>();
	public void attachContext(Context context, View view){
		super.attachContext(context);
		PrefsUtils.saveRequestReferer(context, "");
		contentView = view;
		titleBar2 = contentView.findViewById(R.id.community_title_bar);
		// The bar is hidden but still bound, because invoke colours it on each theme change.
		titleBar2.setVisibility(View.GONE);
		titleText3 = (TextView)contentView.findViewById(R.id.community_title_text);
		titleText3.setText(CommunityPrefs.getPlazaName(this.context));
		readTab = (TextView) contentView.findViewById(R.id.read);
		readTab.setOnClickListener(this);
		lifeTab = (TextView) contentView.findViewById(R.id.life);
		lifeTab.setOnClickListener(this);
		resourceTab = (TextView) contentView.findViewById(R.id.resource);
		resourceTab.setOnClickListener(this);
		// Must run before setupCursor, which divides the screen width by the tabCount computed
		// here.
		updateTabVisibility();
		
		cursorImage = (ImageView) contentView.findViewById(R.id.community_cursor);
		setupCursor();
		viewPager = (ViewPager) contentView.findViewById(R.id.fling_view);
		setupPages();
		// Stored indexes 0, 1 and 2 map to the read, life and resource ids; any other value passes
		// through unchanged, selectTab finds no match and falls back to page 0.
		int id = CommunityPrefs.getDefaultIndex(this.context);
		switch (id) {
			case 0 :
				id = R.id.read;
				break;
			case 1 :
				id = R.id.life;
				break;
			case 2 :
				id = R.id.resource;
				break;
		}
		selectTab(id);
		// Registers for theme changes, then calls invoke once so the title colours apply
		// immediately.
		themeManager.getManager().addListener(this);
		invoke();
	}
	
	@Override
	public void invoke(){
		super.invoke();
		int color = themeManager.getColor(context, "titlebar_back");
		titleBar2.setBackgroundColor(color);
		color = themeManager.getColor(context, "titlebar_title_text");
		titleText3.setTextColor(color);
	}
	
	
	/**
	 * Pairs with addListener in attachContext; until it runs, the theme manager keeps a reference
	 * to this page.
	 */
	public void release(){
		themeManager.getManager().removeListener(this);
	}
	
	private void updateTabVisibility() {
		if (CommunityPrefs.isResVisible(this.context)) {
			tabCount++;
			resourceTab.setVisibility(View.VISIBLE);
			resourceTab.setText(CommunityPrefs.getResName(this.context));
			currentTab = R.id.resource;
		} else {
			resourceTab.setVisibility(View.GONE);
		}
		
		if (CommunityPrefs.isLifeVisible(this.context)) {
			tabCount++;
			lifeTab.setVisibility(View.VISIBLE);
			lifeTab.setText(CommunityPrefs.getLifeName(this.context));
			currentTab = R.id.life;
		} else {
			lifeTab.setVisibility(View.GONE);
		}

		if (CommunityPrefs.isReadVisible(this.context)) {
			tabCount++;
			readTab.setVisibility(View.VISIBLE);
			readTab.setText(CommunityPrefs.getReadName(this.context));
			currentTab = R.id.read;
		} else {
			readTab.setVisibility(View.GONE);
		}
	}

	/**
	 * Inflation order sets pager order and matches the left-to-right tab order that the cursor
	 * offsets assume.
	 */
	private void setupPages() {
		ArrayList<View> views = new ArrayList<View>();
		LayoutInflater inflater = LayoutInflater.from(this.context);
		
		if (CommunityPrefs.isReadVisible(this.context)) {
			readPage = inflater.inflate(R.layout.plaza_view, null);
			views.add(readPage);
			tabIds.add(R.id.read);
		}
		
		if (CommunityPrefs.isLifeVisible(this.context)) {
			lifePage = (ViewGroup) inflater.inflate(R.layout.community_life_layout, null);
			views.add(lifePage);
			tabIds.add(R.id.life);
		}
		
		if (CommunityPrefs.isResVisible(this.context)) {
			resourcePage = (ViewGroup) inflater.inflate(R.layout.community_res_layout, null);
			views.add(resourcePage);
			tabIds.add(R.id.resource);
		}
		ViewPagerAdapter adapter = new ViewPagerAdapter(views);
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(new CommunityPageListener());
	}
	
	/**
	 * The field initialisers run while tabWidth is still 0, so both offsets start at 0 until
	 * setupCursor recomputes them.
	 */
	private int tabWidth;
	private int cursorStart = 0;
	int cursorOffset = cursorStart * 2 + tabWidth;
	int cursorOffsetDouble = cursorOffset * 2;
	/**
	 * Example: on a display 1080 pixels wide with three visible tabs, the cursor is 360 wide,
	 * cursorOffset is 360 and cursorOffsetDouble is 720, the left edges of the second and third
	 * tabs.
	 */
	private void setupCursor() {
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)cursorImage.getLayoutParams();
		layoutParams.width = activity.getWindowManager().getDefaultDisplay().getWidth() / tabCount;
		cursorImage.setLayoutParams(layoutParams);
		tabWidth = activity.getWindowManager().getDefaultDisplay().getWidth() / tabCount;
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm); 
		cursorStart = 0;
		cursorOffset = cursorStart * 2 + tabWidth;
        cursorOffsetDouble = cursorOffset * 2;
        Matrix matrix = new Matrix();
        matrix.postTranslate(cursorStart, 0);
        cursorImage.setImageMatrix(matrix);
	}
	
	/**
	 * Positions count visible tabs only. With read hidden and two tabs, life sits at 0, so life to
	 * resource goes from cursorStart to cursorOffset; with three tabs, read to resource goes from
	 * 0 to cursorOffsetDouble.
	 */
	private void animateCursorTo(int id) {
		if (id != currentTab) {
			Animation animation = null;
			switch (id) {
				case R.id.read:
					if (currentTab == R.id.life || tabCount == 2 && currentTab == R.id.resource) {
						animation = new TranslateAnimation(cursorOffset, 0, 0, 0);
					} else if (currentTab == R.id.resource && tabCount == 3) {
						animation = new TranslateAnimation(cursorOffsetDouble, 0, 0, 0);
					}
					break;
				case R.id.life:
					if (currentTab == R.id.read) {
						animation = new TranslateAnimation(cursorStart, cursorOffset, 0, 0);
					} else if (currentTab == R.id.resource && tabCount == 3) {
						animation = new TranslateAnimation(cursorOffsetDouble, cursorOffset, 0, 0);
					} else if (currentTab == R.id.resource && tabCount == 2) {
						animation = new TranslateAnimation(cursorOffset, 0, 0, 0);
					}
					break;
				case R.id.resource:
					if (currentTab == R.id.read && tabCount == 3) {
						animation = new TranslateAnimation(cursorStart, cursorOffsetDouble, 0, 0);
					} else if ((currentTab == R.id.life || currentTab == R.id.read) && tabCount == 2) {
						animation = new TranslateAnimation(cursorStart, cursorOffset, 0, 0);
					} else if (currentTab == R.id.life && tabCount == 3) {
						animation = new TranslateAnimation(cursorOffset, cursorOffsetDouble, 0, 0);
					}
					break;
			}
			currentTab = id;
			// Fill-after keeps the cursor at its end position once the 300 ms animation ends;
			// otherwise the view animation would snap back.
			animation.setFillAfter(true);
			animation.setDuration(300);
			cursorImage.startAnimation(animation);
		}
	}
	
	/**
	 * Finds the pager index for id by a linear search over the visible tabs.
	 */
	private void selectTab(int id) {
		int pageIndex = 0;
		for (int i = 0; i < tabIds.size(); i++) {
			if (tabIds.get(i) == id) {
				pageIndex = i;
				break;
			}
		}
		// When the page actually changes, ViewPager reports it through onPageSelected, which also
		// calls showTab. The null checks on each content object and the id check in
		// animateCursorTo keep that repeat from reloading or re-animating.
		viewPager.setCurrentItem(pageIndex);
		// Uses the id stored at pageIndex rather than the argument, so an unmatched id shows the
		// first visible tab.
		showTab(tabIds.get(pageIndex));
	}
	
	/**
	 * 显示对应的tab内容
	 * @param id
	 */
	private void showTab(int id) {
		// Resets all three tabs to the unselected colour first, so that only the chosen tab stays
		// highlighted.
		readTab.setTextColor(context.getResources().getColor(R.color.theme_title_unselect));
		lifeTab.setTextColor(context.getResources().getColor(R.color.theme_title_unselect));
		resourceTab.setTextColor(context.getResources().getColor(R.color.theme_title_unselect));			
		switch (id) {
			case R.id.read : 
				readTab.setTextColor(context.getResources().getColor(R.color.theme_title_select));
				// 初始化读书页面
				if (readFragment == null) {
					// Created and loaded only on the first display of the tab; later visits keep
					// the existing content without reloading it.
					readFragment = new PlazaReadFragment();
					readFragment.initViews(context, readPage);
					readFragment.refresh();
				}
				break;
			case R.id.life : 
				lifeTab.setTextColor(context.getResources().getColor(R.color.theme_title_select));
				// 初始化生活页面
				if (lifeFragment == null) {
					lifeFragment = new CommunityLifeFragment();
					lifeFragment.initViews(context, lifePage);
					lifeFragment.loadData();
				}
				break;
			case R.id.resource : 
				resourceTab.setTextColor(context.getResources().getColor(R.color.theme_title_select));
				// 初始化资源页面
				if (resourceFragment == null) {
					resourceFragment = new PlazaResView();
					resourceFragment.init(context, resourcePage);
					resourceFragment.loadData();
				} 
				break;
		}
		// Runs last so that currentTab still holds the previous tab when the animation's start
		// point is chosen.
		animateCursorTo(id);
	}
	
	private PlazaResView resourceFragment = null;
	@Override
	public void onClick(View v) {
		// The currentTab checks skip reselecting the active tab; super.onClick then still handles
		// the back button id.
		switch (v.getId()) {
			case R.id.read :
				if (currentTab != R.id.read) {
					selectTab(R.id.read);
				}
				break;
			case R.id.life :
				if (currentTab != R.id.life) {
					selectTab(R.id.life);
				}
				break;
			case R.id.resource :
				if (currentTab != R.id.resource) {
					selectTab(R.id.resource);
				}
				break;
		}
		super.onClick(v);
	}
	
	class CommunityPageListener implements ViewPager.OnPageChangeListener {
		/**
		 * 页面滚动
		 */
		@Override
		public void onPageScrollStateChanged(int index) {
		
		}

		/**
		 * 页面滚动
		 */
		@Override
		public void onPageScrolled(int index, float offset, int offsetPix) {
			
		}

		/**
		 * 页面改变
		 */
		@Override
		public void onPageSelected(int index) {
			// Swipes map the pager index back to a tab id through tabIds before showing the tab.
			int id = tabIds.get(index);
			showTab(id);
		}
	}

}
