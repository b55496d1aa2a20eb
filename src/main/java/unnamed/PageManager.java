/*
 * After the constructor, initPages must run before the other methods do anything: it builds the
 * pager, the tab bar and the pages, and most other methods return early while pager, tabPages or
 * the pages are still null. Tab taps go through setCurrentItem and swipes go through
 * onPageSelected, and both end in showTab, which marks the bar. Unread counts come back
 * asynchronously: loadUserData asks MessageLoader, the reply lands on noticeHandler, and that
 * calls updateNotice or onTokenRejected. tabPages gives the back key a TabPage for each pager
 * position.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.torvivex.client.activity.MainActivity;
import com.torvivex.client.activity5629.R;
import com.torvivex.client.bean.NoticeNumBean;

import java.util.ArrayList;

/**
 * The tab host of the main screen. It puts the four tab pages in the main pager, feed
 * (ForumFragment), boards (HomeFragment), plaza (CommunityView) and me (PersonCenterView), keeps
 * the tab bar in step with the pager, opens on the tab that the start-up config stored, and passes
 * refreshes, user data and activity results on to the pages.
 */
public class PageManager implements ViewPager.OnPageChangeListener, View.OnClickListener,
		PersonCenterView.LoginStateListener {

	/**
	 * A tab page as the back key sees it.
	 */
	public interface TabPage {
		/** Whether the page has something of its own to close on back. */
		public boolean isBackable();

		public void goBack();
	}

	// 页面下标
	public static final int TAB_FEED = 0;
	/**
	 * These values are pager positions, and they also index tabViews and tabPages, so the three
	 * orders must match.
	 */
	public static final int TAB_BOARDS = 1;
	public static final int TAB_PLAZA = 2;
	public static final int TAB_ME = 3;

	private MainActivity activity;
	private ViewPager pager;
	private TextView[] tabViews;
	private View messageMark;

	ForumFragment feedPage;
	HomeFragment boardsPage;
	CommunityView plazaPage;
	PersonCenterView mePage;
	private TabPage[] tabPages;

	/**
	 * Unread notice counts for the "me" tab (MessageLoader.refreshNoticeCount).
	 */
	private Handler noticeHandler = new NoticeCountHandler(this);

	public PageManager(MainActivity activity) {
		this.activity = activity;
	}

	/**
	 * Builds the main screen: the pager with the four pages, then the tab bar, then the first tab.
	 */
	public void initPages() {
		// The layout must be set before any findViewById below.
		activity.setContentView(R.layout.page_manager);
		pager = (ViewPager) activity.findViewById(R.id.main_pager);

		LayoutInflater inflater = LayoutInflater.from(activity);
		View feedView = inflater.inflate(R.layout.page_manager_feed, null);
		View boardsView = inflater.inflate(R.layout.page_manager_boards, null);
		View plazaView = inflater.inflate(R.layout.page_manager_plaza, null);
		View meView = inflater.inflate(R.layout.page_manager_me, null);
		// The add order fixes the TAB_* indexes.
		ArrayList<View> views = new ArrayList<View>();
		views.add(feedView);
		views.add(boardsView);
		views.add(plazaView);
		views.add(meView);
		pager.setAdapter(new ViewPagerAdapter(views));
		// All four pages stay attached, so their lists and galleries keep running.
		pager.setOffscreenPageLimit(views.size() - 1);
		// Swipes report through onPageSelected, which keeps the tab bar in step.
		pager.setOnPageChangeListener(this);

		// The order must match TAB_*, because a clicked view's index in this array is the page
		// that opens.
		tabViews = new TextView[] {
				(TextView) activity.findViewById(R.id.main_tab_feed),
				(TextView) activity.findViewById(R.id.main_tab_boards),
				(TextView) activity.findViewById(R.id.main_tab_plaza),
				(TextView) activity.findViewById(R.id.main_tab_me) };
		for (TextView tab : tabViews) {
			tab.setOnClickListener(this);
		}
		messageMark = activity.findViewById(R.id.main_tab_me_mark);
		String plazaName = CommunityPrefs.getPlazaName(activity);
		// A null or empty stored name keeps the label from the layout.
		if (plazaName != null && !"".equals(plazaName)) {
			tabViews[TAB_PLAZA].setText(plazaName);
		}

		feedPage = new ForumFragment();
		feedPage.init(activity, pager, feedView);
		// The feed opens on the category chosen last time.
		feedPage.selectCategory(readInt(PrefsUtils.getSetting(activity, "focus_currentType"), 0));

		boardsPage = new HomeFragment();
		boardsPage.bindViews(activity, boardsView);
		// The boards tab shows what it showed last time: all boards, or the favourite boards of a
		// logged-in user.
		if ("fav".equals(PrefsUtils.getSetting(activity, "forum_type"))
				&& !"".equals(PrefsUtils.getToken(activity))) {
			boardsPage.loadFavorites();
		} else {
			// Reached when the stored type is not "fav" or when no token is stored.
			boardsPage.loadForumList();
		}

		plazaPage = new CommunityView();
		plazaPage.attachContext(activity, plazaView);

		// The user shown on the "me" tab comes with the refresh() that follows.
		mePage = new PersonCenterView(activity, meView, this);

		// Only the boards position can have something to close on back; the others report nothing.
		tabPages = new TabPage[] { new PlainTab(), new BoardsTab(boardsPage), new PlainTab(), new PlainTab() };

		int first = tabForHomeIndex(CommunityPrefs.getHomeIndex(activity));
		// The listener does not report a page that is already current, such as 0 at start, so the
		// bar is marked directly.
		pager.setCurrentItem(first, false);
		showTab(first);
	}

	/**
	 * The start-up config stores the home index as 0, 1, 3 or 4 (HomeConfigManager): feed, boards,
	 * plaza and me, with 2 left out. Any other value opens the feed.
	 */
	private static int tabForHomeIndex(int homeIndex) {
		// Example: homeIndex 3 gives TAB_PLAZA, which is position 2; a homeIndex of 2 falls to the
		// default and opens the feed.
		switch (homeIndex) {
		case 1:
			return TAB_BOARDS;
		case 3:
			return TAB_PLAZA;
		case 4:
			return TAB_ME;
		default:
			return TAB_FEED;
		}
	}

	/**
	 * A null or non-numeric setting makes parseInt throw and gives the default, so "abc" yields 0.
	 */
	private static int readInt(String value, int defaultValue) {
		try {
			return Integer.parseInt(value);
		} catch (Exception e) {
			return defaultValue;
		}
	}

	/**
	 * Loads the unread counts of the logged-in user for the "me" tab.
	 */
	public void loadUserData() {
		// Before initPages there is no page to show counts on, so nothing is requested.
		if (mePage == null) {
			return;
		}
		// Replies come back through noticeHandler.
		MessageLoader.refreshNoticeCount(activity, noticeHandler);
	}

	/**
	 * New chat messages or a return to the main screen: the unread marks and the user shown.
	 */
	public void refresh() {
		if (feedPage != null) {
			feedPage.updateUnreadMark();
		}
		if (mePage != null) {
			mePage.updateUnreadMark();
			mePage.refreshUserInfo();
		}
	}

	public TabPage getCurrentPage() {
		// Null until initPages has built the array.
		if (tabPages == null) {
			return null;
		}
		return tabPages[getCurrentItem()];
	}

	public int getCurrentItem() {
		// Falls back to 0 before the pager exists.
		return pager == null ? 0 : pager.getCurrentItem();
	}

	public void setCurrentItem(int item) {
		// Out-of-range items such as -1 or 4 are ignored; the pager null check also covers
		// tabViews not being set yet.
		if (pager != null && item >= 0 && item < tabViews.length) {
			pager.setCurrentItem(item, false);
			// The bar is marked here too, since no page change is reported when item is already
			// current.
			showTab(item);
		}
	}

	/**
	 * Results of screens that the pages started for a result (login 101, sign-in 506, search 601,
	 * the boards' logins 203 and 316).
	 */
	public void dispatchActivityResult(int requestCode, int resultCode, Intent data) {
		// Both pages receive every result and pick out their own request codes.
		if (boardsPage != null) {
			boardsPage.onActivityResult(requestCode, resultCode, data);
		}
		if (mePage != null) {
			mePage.onActivityResult(requestCode, resultCode, data, noticeHandler);
		}
		// A login from any tab brings the user's counts with it.
		if (resultCode == Activity.RESULT_OK && requestCode == 101
				&& !"".equals(PrefsUtils.getToken(activity))) {
			loadUserData();
		}
	}

	public void release() {
		if (plazaPage != null) {
			plazaPage.release();
		}
		// Pending notice messages are dropped, so none arrive after the screen is released.
		noticeHandler.removeCallbacksAndMessages(null);
	}

	/**
	 * Marks the tab in the tab bar.
	 */
	private void showTab(int item) {
		for (int i = 0; i < tabViews.length; i++) {
			boolean selected = i == item;
			// Exactly one tab, the one at item, is selected; an out-of-range item leaves every tab
			// unselected.
			tabViews[i].setSelected(selected);
			tabViews[i].setTextColor(activity.getResources().getColor(
					selected ? R.color.theme_title_select : R.color.theme_title_unselect));
		}
	}

	void updateNotice(NoticeNumBean notice) {
		// No null check here: loadUserData and dispatchActivityResult hand noticeHandler out only
		// when mePage exists.
		mePage.updateNotice(notice);
	}

	void onTokenRejected() {
		mePage.refreshUserInfo();
	}

	@Override
	public void onClick(View v) {
		// Finds the clicked view by identity in the tab bar.
		for (int i = 0; i < tabViews.length; i++) {
			if (tabViews[i] == v) {
				setCurrentItem(i);
				return;
			}
		}
	}

	@Override
	public void onPageSelected(int position) {
		showTab(position);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	/**
	 * PersonCenterView reports whether there are unread messages; the "me" tab shows it too.
	 */
	@Override
	public void onLoginStateChanged(boolean hasMessage) {
		// Guards calls made before initPages has found the mark.
		if (messageMark != null) {
			messageMark.setVisibility(hasMessage ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * A tab with nothing to close on back.
	 */
	static class PlainTab implements TabPage {
		@Override
		public boolean isBackable() {
			return false;
		}

		@Override
		public void goBack() {
		}
	}

	/**
	 * The boards tab closes its open search bar on back.
	 */
	static class BoardsTab implements TabPage {
		private final HomeFragment page;

		BoardsTab(HomeFragment page) {
			this.page = page;
		}

		@Override
		public boolean isBackable() {
			// This tab handles back only while its search bar is visible.
			return page.isSearchVisible();
		}

		@Override
		public void goBack() {
			page.hideSearchBar();
		}
	}
}
