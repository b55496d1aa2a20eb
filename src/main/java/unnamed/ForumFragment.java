/*
 * Runs a forum home page: a pull-to-refresh post list whose header holds an ad gallery, plus a
 * category pulldown and a chat shortcut button. init wires the views and listeners, fills the
 * parallel titles/typeKeys lists and starts an ad load; selectCategory or switchCategory then asks
 * FocusListRepository for posts, with replies going to postsHandler. Pull-down refresh asks for
 * page 1 through loadHandler, and load-more asks for the next page through moreHandler, which
 * appends to the shared postsData. currentCategory, currentPage, categoryChanged and loadingMore
 * are shared by all of these paths, and category index 4 is shown with PostListAdapter while every
 * other index uses PostRowAdapter. init must run before anything else, since the view fields stay
 * null until it does.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvivex.client.activity.IMInfoService;
import com.torvivex.client.activity.LoginActivity;
import com.torvivex.client.activity.PostsListActivity;
import com.torvivex.client.activity.ThreadDetailActivity;
import com.torvivex.client.activity5629.R;
import com.torvivex.client.bean.AdBean;
import com.torvivex.client.bean.AdListBean;
import com.torvivex.client.bean.CacheBean;
import com.torvivex.client.bean.PostsBean;
import com.torvivex.client.bean.PostsDataBean;
import com.torvivex.client.view.PullToRefreshRightListView;
import com.torvivex.client.view.RecommendGallery;

import io.rong.app.RongBaseContext;
import io.rong.app.activity.MainActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Serves as the item-click listener for both the ad gallery and the post list, telling them apart
 * by which AdapterView reports the click, and as the gallery's selection listener.
 */
public class ForumFragment extends BaseExtendedPage implements AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener
{
	/**
	 * Found in init and hidden there, together with the chat button, when AppBootstrap.autoNotify
	 * is off.
	 */
	private ImageView unreadMark;

	@Override
	public void onViewReady() {
		super.onViewReady();
	}
	
	/**
	 * Shows the mark when ImManager reports a positive unread count; for zero it becomes
	 * INVISIBLE, so it still keeps its space in the layout.
	 */
	public void updateUnreadMark()
	{
		if(ImManager.getUnreadCount()>0)
		{
			unreadMark.setVisibility(View.VISIBLE);
		}
		else
		{
			unreadMark.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * Does nothing while loadingMore is set, so scrolling to the bottom again before a reply
	 * arrives does not send a second request.
	 */
	class LoadMoreListener implements PullToRefreshRightListView.OnLoadMoreListener
	{	
		public void onLoadMore() {
			if (!loadingMore) 
			{
				// Both page values are stored as strings and parsed here; for example, currentPage
				// "2" with totalPage "3" requests page "3", and at "3" of "3" the else branch
				// removes the footer and shows the load_over toast.
				int totalPageInt = Integer.parseInt(postsData.getPageinfo().getTotalPage());
				int currentPageInt = Integer.parseInt(currentPage);
				
				if (currentPageInt < totalPageInt) 
				{
					currentPage = "" + (currentPageInt + 1);
					
					postsLoader.setContext(context);
					postsLoader.refreshFocusList(moreHandler, 
							typeKeys.get(currentCategory),
							currentPage,
							true);
					
					// Cleared again by every LoadMoreHandler case and by categoryListener when the
					// category changes.
					loadingMore = true;
				} 
				else 
				{
					listView.onLoadAllComplete();
					listView.removeFooter();
					showToast(R.string.load_over);
				}
			
			}
		}
	}
	
	/**
	 * Handles replies to next-page requests; code 4 ends the loading state by itself, and codes 2,
	 * 5, 7 and 8 do it through finishLoadMore, which also removes the footer.
	 */
	class LoadMoreHandler extends Handler
	{
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 2:
				finishLoadMore();
				break;
			case 4:
				listView.onLoadComplete();
				loadingMore = false;
				clickToRefresh.setVisibility(View.GONE);
				clickToRefreshText.setVisibility(View.GONE);
				PostsDataBean postsData2 = (PostsDataBean) msg.obj;
				// The new page's rows are appended to the list already held in postsData, and
				// refreshForumList then hands that grown list to the adapter.
				postsData.getForumlist().addAll(postsData2.getForumlist());
				refreshForumList();
				break;
			case 5:// 没有数据
				finishLoadMore();
				// The empty-data toast appears only when no posts have been loaded at all;
				// otherwise the last page passes without a message.
				if (postsData == null) {
					showToast(R.string.load_empty_data);
				}
				break;
			case 7:
			case 8:
				finishLoadMore();
				break;
			}
		}
	}

	/**
	 * A pull-down reloads both the ads, with needCache true, and the current category; the ad
	 * timer is cancelled first so auto-scroll stops while the gallery content is replaced.
	 */
	class RefreshListener implements PullToRefreshRightListView.OnRefreshListener
	{

		@Override
		public void onRefresh() {
			if(adAdapter!=null)
			{
				adAdapter.cancelTimer();
			}
			loadAds(true);
			
			postsLoader.setContext(context);
			// Resetting to page 1 means a later load-more continues from page 2 of the fresh data.
			currentPage = "1";
			postsLoader.refreshFocusList(loadHandler, 
					typeKeys.get(currentCategory),
					currentPage,
					true);
		}
		
	}
	
	/**
	 * Handles replies to pull-down refreshes; a non-empty code 4 reply replaces postsData as a
	 * whole, which drops any pages appended by load-more, while an empty list keeps the old data
	 * and only ends the refresh animation.
	 */
	class RefreshHandler extends Handler
	{
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 2:
				showTip(R.string.refresh_failure);
                resetLoadViews();
				break;
			case 4:
				hideLoading();
				clickToRefresh.setVisibility(View.GONE);
				clickToRefreshText.setVisibility(View.GONE);
				// This local shadows the field of the same name, which is why the assignment below
				// must qualify the field with ForumFragment.this.
				PostsDataBean postsData = (PostsDataBean) msg.obj;
				if (postsData.getForumlist().size() < 1) {
					listView.onRefreshComplete(); 
					return;
				}
				ForumFragment.this.postsData = postsData;
				refreshForumList();
				listView.onRefreshComplete(); 
				break;
			case 5:// 没有数据
				clickToRefresh.setVisibility(View.GONE);
				clickToRefreshText.setVisibility(View.GONE);
				listView.onRefreshComplete(); 
				if (ForumFragment.this.postsData == null) {
	                showToast(R.string.load_empty_data);
	            }
				break;
			case 7:
			case 8:
				resetLoadViews();
				break;
			}
		}
	}
	
	/**
	 * One listener instance of each kind is created with the fragment and registered on the list
	 * in init.
	 */
	private PullToRefreshRightListView.OnRefreshListener refreshListener = new RefreshListener();
	
	private PullToRefreshRightListView.OnLoadMoreListener loadMoreListener = new LoadMoreListener();
	
	/**
	 * Applies a loaded ad list only when it has at least one entry; a null or empty list leaves
	 * the header as it was.
	 */
	class AdLoadListener implements AdManager.AdCallback
	{
		public void onAdLoaded(AdListBean adList) {
			if (recommendGallery != null && adList != null) {
				if (adList.getData() != null && adList.getData().size() >= 1) {
					
					recommendLayout.setVisibility(View.VISIBLE);

					if (adAdapter == null) {
						// The gallery height is 60% of the screen width, so a 1080 px wide screen
						// gives a gallery 648 px tall.
						recommendGallery.getLayoutParams().height = (int) (DisplayUtil.getScreenWidth(appContext) * 0.6f);
						adAdapter = new AdGalleryAdapter(context, adList.getData(), recommendGallery, 0.6f);
						recommendGallery.setAdapter(adAdapter);
						int size = adList.getData().size();
						// start far from position 0 so the gallery can be scrolled in both directions
						recommendGallery.setSelection(size * 100000000);
						setupFocusPoints(adList.getData().size());
					} else {
						// When the adapter already exists it is reused: its timer is stopped
						// before the new ads go in, then the selection is centred again and the
						// dots are rebuilt, as on first creation.
						adAdapter.cancelTimer();
						adAdapter.setAds(adList.getData());
						int size = adList.getData().size();
						recommendGallery.setSelection(size * 100000000);
						setupFocusPoints(adList.getData().size());
					}
					// Auto-scroll runs only when isscroll is exactly "1"; any other value cancels
					// the timer, so a reused adapter stops scrolling.
					if ("1".equals(adList.getIsscroll())) {
						adAdapter.startAutoScroll(new Handler());
					}else {
						adAdapter.cancelTimer();
					}
				}
			}
		}
	}

	/**
	 * needCache is passed straight to AdManager: init passes false, while pull-down refresh and
	 * the retry button pass true. The result reaches a new AdLoadListener through a Handler
	 * created on the calling thread.
	 */
	private void loadAds(boolean needCache)
	{
		AdManager am = AdManager.getInstance();
		am.setContext(context);
		am.loadCachedAds(new Handler(), needCache, "2", new AdLoadListener());
	}
	
	/**
	 * Ends a load-more cycle; clearing loadingMore is what lets the next scroll to the bottom send
	 * a request again.
	 */
	final void finishLoadMore()
	{
		clickToRefresh.setVisibility(View.GONE);
		clickToRefreshText.setVisibility(View.GONE);
		listView.onLoadComplete(); 
		listView.removeFooter();
		loadingMore = false;
	}
	
	/**
	 * Ends a pull-down refresh that failed; unlike finishLoadMore it stops the refresh animation
	 * and leaves loadingMore untouched.
	 */
	final void resetLoadViews()
	{
		clickToRefresh.setVisibility(View.GONE);
        clickToRefreshText.setVisibility(View.GONE);
        listView.onRefreshComplete();
        listView.removeFooter();
	}
	
	/**
	 * Builds one dot per ad with its id set to the ad index, then checks the dot for the selected
	 * gallery position modulo adCount; for example, 3 ads selected at 300000000 check dot 0.
	 * adAdapter must already be set, and the caller guarantees adCount is at least 1.
	 */
	final void setupFocusPoints(int adCount)
	{
		titlePointGroup.removeAllViews();
		// Old dots and their checked state are dropped before new ones are added, so a shorter ad
		// list leaves no stale dots.
		titlePointGroup.clearCheck();

		for (int i = 0; i < adCount; i++) {
			RadioButton rb = (RadioButton) LayoutInflater.from(context).inflate(R.layout.recommend_title_point, null);
			rb.setId(i);
			rb.setHeight(context.getResources().getDimensionPixelSize(R.dimen.recommend_rb_w));
			titlePointGroup.addView(rb);
		}
		int se = recommendGallery.getSelectedItemPosition() % adCount;
		((RadioButton) titlePointGroup.getChildAt(se)).setChecked(true);
		AdBean adb = (AdBean) adAdapter.getItem(recommendGallery.getSelectedItemPosition());
		recommendTitle.setText(adb.getAdTitle());	
	}
	
	private View focusBar = null;
	
	private TextView focusTypeText = null;
	
	private ViewPager pager;
	
	private Button gameCenterButton;
	private Button moChatButton;
	
	/**
	 * Category 4 uses PostListAdapter and every other category uses PostRowAdapter; a new adapter
	 * is built when the category changed or none exists yet, otherwise the existing one gets the
	 * new list. This method does not clear categoryChanged, only PostsLoadHandler does that.
	 */
	final void refreshForumList()
	{
		if(currentCategory!=4)
		{
			if(categoryChanged || forumAdapter==null)
			{
				forumAdapter = new PostRowAdapter(context, postsData.getForumlist());
				listView.setAdapterWithRefreshTime(forumAdapter);
				listView.removeFooter();
				// The footer is removed and then added back in every branch.
				listView.showFooter();
			}
			else
			{
				forumAdapter.setItems(postsData.getForumlist());
				listView.removeFooter();
				listView.showFooter();
			}
		}
		else
		{
			if(categoryChanged || threadAdapter==null)
			{
				threadAdapter = new PostListAdapter(context, listView, postsData.getForumlist());
				listView.setAdapterWithRefreshTime(threadAdapter);
				listView.removeFooter();
				listView.showFooter();
			}
			else
			{
				threadAdapter.setItems(postsData.getForumlist());
				listView.removeFooter();
				listView.showFooter();
			}
		}
	}
	
	PullToRefreshRightListView listView;
	/**
	 * Stays null until the first code 4 reply; the handlers use null to choose between the
	 * full-screen retry prompt and a toast.
	 */
	PostsDataBean postsData = null;
	PostRowAdapter forumAdapter;
	
	RecommendGallery recommendGallery = null;
	AdGalleryAdapter adAdapter = null;
	
	RelativeLayout recommendLayout;
	private LinearLayout headerLayout;
	private TextView recommendTitle;
	private RadioGroup titlePointGroup;
	
	
	TextView clickToRefresh;
	TextView clickToRefreshText;
	/**
	 * Set by categoryListener when a different category is picked and cleared by PostsLoadHandler
	 * once a new adapter has been built.
	 */
	boolean categoryChanged = false;
	boolean loadingMore = false;
	
	/**
	 * titles and typeKeys are filled in the same order in init, so one index picks both the label
	 * shown and the key sent as the cid.
	 */
	List<String> titles = new ArrayList<String>();
	List<String> typeKeys = new ArrayList<String>();
	
	/**
	 * Index into titles/typeKeys; index 4, the fifth entry added in init, is the one shown with
	 * PostListAdapter.
	 */
	int currentCategory = 0;
	
	/**
	 * Full-screen loading layout, shown by the retry button when nothing is on screen and hidden
	 * after every PostsLoadHandler message.
	 */
	LinearLayout focusLoadLayout;
	
	PostListAdapter threadAdapter;
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Retry reloads the ads with the cache allowed and reloads the current category at the
		// current page.
		case R.id.click_to_refresh:
			clickToRefresh.setVisibility(View.GONE);
			clickToRefreshText.setVisibility(View.GONE);
			loadAds(true);
			selectCategory(currentCategory);
			// The full-screen loader appears only when neither posts nor the ad header are on
			// screen.
			if (postsData == null && recommendLayout.getVisibility() == View.GONE) {
				focusLoadLayout.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.main_focus_type:
			PopupMenuHelper.showPulldownMenu(context, focusBar, titles, categoryListener, currentCategory);
			break;
		case R.id.btn_mochat:{
			// If autoNotify is off, the chat button hides itself instead of opening chat.
			if(!AppBootstrap.autoNotify)
			{
				moChatButton.setVisibility(View.GONE);
			}
			else
			if (AppBootstrap.autoNotify && !"".equals(PrefsUtils.getToken(context))) {
				String ry_uname = PrefsUtils.getDefaultPreference(context, "im_name");
				String ry_upwd = PrefsUtils.getDefaultPreference(context, "im_token");
				String ry_token = PrefsUtils.getDefaultPreference(context, "ry_token");
				if(!TextUtils.isEmpty(ry_uname) && !TextUtils.isEmpty(ry_upwd) && !TextUtils.isEmpty(ry_token))
				{
					//看连接没有，没有再连接
					if (!ImManager.getInstance().isLogined()) {
						super.showToast("连接服务器...");
						RongBaseContext.getInstance().connect(appContext, ry_token);
					}
					
					// 启动后台服务
					Intent it = new Intent(appContext, IMInfoService.class);
					// The background service is started on every press, whether or not a
					// connection was just made.
					appContext.startService(it);
					Intent intent = new Intent(appContext, MainActivity.class);
					appContext.startActivity(intent);
				}
				else
				{
					//强行退出
					PrefsUtils.removeToken(context);
					// When any IM preference is missing, the login token is removed and the login
					// screen opens with request code 101; context must be an Activity for this
					// cast.
					Intent it = new Intent(context, LoginActivity.class);
					((Activity) context).startActivityForResult(it, 101);
					playOpenAnimation();
				}
			}else {
				//强行退出
				ImManager.getInstance().logout(context);
				// With an empty login token, the IM session is logged out before the same login
				// screen opens.
				Intent it = new Intent(context, LoginActivity.class);
				((Activity) context).startActivityForResult(it, 101);
				playOpenAnimation();
			}
		}
			break;
		}
	}
	
	/**
	 * Kept as a string for the repository; set to "1" on refresh and category change and raised by
	 * one for each load-more.
	 */
	String currentPage = "1";
	
	long lastRefreshTime = 0;
	
	public long getLastRefreshTime()
	{
		return lastRefreshTime;
	}

	/**
	 * Separate handlers let the same message code mean different UI steps for a pull-down refresh
	 * and a next-page load.
	 */
	Handler loadHandler = new RefreshHandler();
	Handler moreHandler = new LoadMoreHandler();
	/**
	 * Picking the category already shown only clears categoryChanged; a different one resets the
	 * page and loadingMore, then loads its first page.
	 */
	PopupMenuHelper.OnMenuItemSelectListener categoryListener = new PopupMenuHelper.OnMenuItemSelectListener() 
	{
		@Override
		public void onSelected(int resId) {
			if (currentCategory == resId)
			{
				categoryChanged = false;
				return;
			}
			categoryChanged = true;
			loadingMore = false;
			currentCategory = resId;
			currentPage = "1";
			switchCategory(currentCategory);
		}
	};
	
	/**
	 * Receives replies for first loads, retries and category switches.
	 */
	private Handler postsHandler = new PostsLoadHandler();
	FocusListRepository postsLoader;
	
	/**
	 * Fetches the repository singleton and sets its context before loading; currentPage is used as
	 * it stands, not reset.
	 */
	public void selectCategory(int position) {
		currentCategory = position;
		focusTypeText.setText(titles.get(currentCategory));
		postsLoader = FocusListRepository.getInstance();
		postsLoader.setContext(context);
		loadPosts(typeKeys.get(currentCategory));
	}
	
	/**
	 * Every code except 1 turns pull-to-refresh back on, so a pull-down only becomes possible
	 * after the first reply. Failures show the retry prompt while no posts are loaded and a toast
	 * once some are.
	 */
	class PostsLoadHandler extends Handler 
	{
		@Override
		public void handleMessage(Message msg) {
			if(msg.what!=1)
			{
				listView.setRefreshEnabled(true);
			}
			switch (msg.what) {
			case 1:
				showLoading();
				break;
			case 2:// 请检查网络
				listView.removeFooter();
				hideLoading();
				
				if (postsData == null) {
					clickToRefresh.setVisibility(View.VISIBLE);
					clickToRefreshText.setVisibility(View.VISIBLE);
					clickToRefreshText.setText(R.string.load_error_tv);
				} else {
					showToast(R.string.not_net_and_refresh_failure);
				}
				break;
			case 4:
				hideLoading();
				clickToRefresh.setVisibility(View.GONE);
				clickToRefreshText.setVisibility(View.GONE);
				// The reply is stored before its size is checked, so an empty list also becomes
				// the current postsData.
				ForumFragment.this.postsData = (PostsDataBean) msg.obj;
				if (ForumFragment.this.postsData.getForumlist().size() > 0) {
					// 帖子有数据
					if(currentCategory!=4)
					{
						// In both branches an adapter is rebuilt only when none exists or the
						// category changed, and categoryChanged is cleared only when an adapter is
						// built.
						if(forumAdapter!=null)
						{
							if(categoryChanged)
							{
								forumAdapter = new PostRowAdapter(context, ForumFragment.this.postsData.getForumlist());
								listView.setAdapterWithRefreshTime(forumAdapter);
								listView.removeFooter();
								listView.showFooter();
								categoryChanged = false;
							}
							else
							{
								forumAdapter.setItems(ForumFragment.this.postsData.getForumlist());
								listView.removeFooter();
								listView.showFooter();
							}
						}
						else
						{
							forumAdapter = new PostRowAdapter(context, ForumFragment.this.postsData.getForumlist());
							listView.setAdapterWithRefreshTime(forumAdapter);
							listView.removeFooter();
							listView.showFooter();
							categoryChanged = false;
						}
					}
					else
					{
						if(threadAdapter!=null)
						{
							if(categoryChanged)
							{
								threadAdapter = new PostListAdapter(context, listView, ForumFragment.this.postsData.getForumlist());
								listView.setAdapterWithRefreshTime(threadAdapter);
								listView.removeFooter();
								listView.showFooter();
								categoryChanged = false;
							}
							else
							{
								threadAdapter.setItems(ForumFragment.this.postsData.getForumlist());
								listView.removeFooter();
								listView.showFooter();
							}
						}
						else
						{
							threadAdapter = new PostListAdapter(context, listView, ForumFragment.this.postsData.getForumlist());
							listView.setAdapterWithRefreshTime(threadAdapter);
							listView.removeFooter();
							listView.showFooter();
							categoryChanged = false;
						}
					}
				} else {
					showTip(R.string.load_empty_data);
				}
				break;
			// Codes 5 and 8 take the same path.
			case 5:// 帖子没有数据
			case 8:
				hideLoading();
				listView.removeFooter(); 
				if (postsData == null) {
					clickToRefresh.setVisibility(View.VISIBLE);
					clickToRefreshText.setVisibility(View.VISIBLE);
					clickToRefreshText.setText(R.string.load_empty_data);
				} else {
					showToast(R.string.load_empty_data);
				}
				break;
			case 7:// 获取数据失败
				hideLoading();
				listView.removeFooter(); 
				if (postsData == null) {
					clickToRefresh.setVisibility(View.VISIBLE);
					clickToRefreshText.setVisibility(View.VISIBLE);
					clickToRefreshText.setText(R.string.load_error_tv);
				} else {
					showToast(R.string.not_net_and_refresh_failure);
				}
				break;
			}
			// Runs after every code, including 1, so the full-screen loader set by the retry
			// button is hidden as soon as any reply arrives.
			focusLoadLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 根据传过来的cid加载数据
	 * 
	 * @param cid
	 */
	public void loadPosts(String cid) {
		
		// Unlike the refresh and load-more paths this request passes false as the last argument,
		// and the chosen category index is saved under "focus_currentType" in preferences.
		postsLoader = FocusListRepository.getInstance();
		postsLoader.refreshFocusList(postsHandler, cid, currentPage, false);
		PrefsUtils.saveSetting(context, "focus_currentType", "" + currentCategory);
	}
	
	/**
	 * Shows the loader and hides the retry prompt before loading; unlike selectCategory it reuses
	 * the repository context already set.
	 */
	public void switchCategory(int type) {
			showLoading();
			clickToRefresh.setVisibility(View.GONE);
	        clickToRefreshText.setVisibility(View.GONE);
		focusTypeText.setText(titles.get(type));
		loadPosts(typeKeys.get(type));
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onItemClick(AdapterView<?> parentListView, View view, int position, long id) {
		if (parentListView == recommendGallery)
		{
			AdBean ab = (AdBean) adAdapter.getItem(position);
			// The click is counted before any screen opens.
			AdManager.getInstance().countAdClick(ab.getAdID());
			// Ad type "2" opens one thread, so the tid and title lists each hold a single entry;
			// type "7" opens the post list for the ad's fid; every other type is treated as a web
			// link.
			if ("2".equals(ab.getAdType())) {
				Intent intent = new Intent(context,ThreadDetailActivity.class);
				List<String> tids  = new ArrayList<String>();
				List<String> titleNameList = new ArrayList<String>();
				tids.add(ab.getTid());
				titleNameList.add(ab.getAdTitle());
				intent.putStringArrayListExtra("tids", (ArrayList<String>) tids);
				intent.putStringArrayListExtra("titleNameList", (ArrayList<String>) titleNameList);
				intent.putExtra("plateName", context.getResources().getString(R.string.merge_home_news));
				
				appContext.startActivity(intent);
				playOpenAnimation();
			} else if ("7".equals(ab.getAdType())) {
				Intent intent = new Intent(context,PostsListActivity.class);
				intent.putExtra("fid", ab.getFid());
				intent.putExtra("title", "主推版块");
				appContext.startActivity(intent);
				playOpenAnimation();
			} else {
				// If parsing throws, uri stays null and the view intent is still built with it.
				Uri uri = null;
				try {
					uri = Uri.parse(ab.getWebUrl());
				} catch (Exception e) {
					e.printStackTrace();
				}
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				try {
					// The stock browser is tried first by class name; if that start throws, a
					// plain ACTION_VIEW intent lets the system pick a handler, and a second
					// failure is only printed.
					intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
					context.startActivity(intent);
					playOpenAnimation();
				} catch (Exception e) {
					intent = new Intent(Intent.ACTION_VIEW, uri);
					try{
						context.startActivity(intent);
						playOpenAnimation();
					}catch(Exception e2){
						e2.printStackTrace();
					}
					e.printStackTrace();
				}
			}
		}
		else
		if(parentListView == listView)
		{
			// skip the list header rows
			int Ru = position - 2;
			// For example, position 3 gives row 1, position 1 falls back to row 0, and position 0
			// gives -1, which the bounds check below turns away.
			if (Ru < 0) {
				Ru = position - 1;
			}
			Map<String, Object> item;
			if(currentCategory==4)
			{
				if (Ru < 0 || Ru > threadAdapter.getCount() - 1) {
					return;
				}
				item = threadAdapter.getItemMap(Ru);
			}
			else
			{
				if (Ru < 0 || Ru > forumAdapter.getCount() - 1) {
					return;
				}
				item = forumAdapter.getItemMap(Ru);
			}
			PostsBean pb = (PostsBean) item.get("pb");
			// The first click marks the row as clicked and recolours its title in place, without
			// refreshing the adapter.
			if(!(Boolean) item.get("isClick"))
			{
				item.put("isClick", true);
				TextView tv = (TextView) view.findViewById(R.id.post_title);
				tv.setTextColor(context.getResources().getColor(R.color.post_title_click));
			}
			// Records the read thread in the forum cache under the base URL plus "tid=" and the
			// thread id, then calls trimForum with 21 and the "read" type.
			CacheBean cb = new CacheBean();
			cb.setCid(DeviceInfo.getBaseUrl() + "tid=" + pb.getTid());
			cb.setJsonData(pb.toString());
			cb.setCacheTime(String.valueOf(System.currentTimeMillis()));
			cb.setType("read");
			ForumCacheTable.saveForum(context, cb);
			ForumCacheTable.trimForum(context, 21, new String[]{"read"});
			
			List<String> tids  = new ArrayList<String>();
			List<String> titleNameList = new ArrayList<String>();
			// Every row currently loaded is passed along with the clicked index Ru, so the detail
			// screen receives the whole loaded list, not just the clicked thread.
			List<Map<String, Object>> items = (currentCategory==4?threadAdapter.getItems():forumAdapter.getItems());
			for (Map<String, Object> temp : items)
			{
				PostsBean pb2 = (PostsBean) temp.get("pb");
				tids.add(pb2.getTid());
				titleNameList.add(pb2.getSubject());
			}
			
			Intent intent = new Intent(context,ThreadDetailActivity.class);
			
			intent.putStringArrayListExtra("tids", (ArrayList<String>) tids);
			intent.putStringArrayListExtra("titleNameList", (ArrayList<String>) titleNameList);
			intent.putExtra("position", Ru);
			intent.putExtra("plateName", context.getResources().getString(R.string.merge_home_news));
			appContext.startActivity(intent);
			playOpenAnimation();
		}
	}

	/**
	 * Checks the dot for the selected position modulo the ad count; for example, 4 ads at position
	 * 400000001 check dot 1, and the title comes from the same position.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		((RadioButton) titlePointGroup.getChildAt(recommendGallery.getSelectedItemPosition() % adAdapter.getAdCount())).setChecked(true);
		AdBean adb = (AdBean) adAdapter.getItem(position);
		recommendTitle.setText(adb.getAdTitle());
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}

	/**
	 * Order matters here: the header views are found before the header is added to the list, and
	 * titles is filled before the category label is set from it.
	 */
	public void init(Context context, ViewPager viewPager,View mainView) {
		super.init(context);
		pager = viewPager;
		
		focusBar = mainView.findViewById(R.id.main_focus_bar);
		focusTypeText = (TextView) mainView.findViewById(R.id.main_focus_type);
		focusTypeText.setOnClickListener(this);

		unreadMark = (ImageView) mainView.findViewById(R.id.unread_msg_mark);
		moChatButton = (Button) mainView.findViewById(R.id.btn_mochat);
		moChatButton.setOnClickListener(this);
		if(!AppBootstrap.autoNotify)
		{
			moChatButton.setVisibility(View.GONE);
			unreadMark.setVisibility(View.GONE);
		}
		gameCenterButton = (Button) mainView.findViewById(R.id.btn_gamecenter);
		gameCenterButton.setOnClickListener(this);
		gameCenterButton.setVisibility(View.GONE);
		// The header is inflated without a parent and attached to the list as a header view
		// further down.
		headerLayout = (LinearLayout) LayoutInflater.from(this.context).inflate(R.layout.right_list_header, null);
		recommendLayout = (RelativeLayout) headerLayout.findViewById(R.id.recommend_layout);
		titlePointGroup = (RadioGroup) headerLayout.findViewById(R.id.title_point);
		recommendTitle = (TextView) headerLayout.findViewById(R.id.recommend_title);
		recommendGallery = (RecommendGallery) headerLayout.findViewById(R.id.recommend_gallery);
		recommendGallery.setSpacing(6);
		recommendGallery.setViewPager(pager);
		recommendGallery.setOnItemClickListener(this);
		recommendGallery.setOnItemSelectedListener(this);
		recommendGallery.setCallbackDuringFling(false);
		recommendGallery.setFocusable(false);
        
        focusLoadLayout = (LinearLayout) mainView.findViewById(R.id.focus_load_layout);
		
		loadLayout = (LinearLayout) headerLayout.findViewById(R.id.right_load_data);
		loadProgress = (ProgressBar) headerLayout.findViewById(R.id.right_load_pb);
		loadText = (TextView) headerLayout.findViewById(R.id.right_load_tv);
		
		clickToRefresh = (TextView) mainView.findViewById(R.id.click_to_refresh);
		clickToRefreshText = (TextView) mainView.findViewById(R.id.click_to_refresh_text);
		clickToRefresh.setOnClickListener(this);
		
        listView = (PullToRefreshRightListView) mainView.findViewById(R.id.right_list);
        listView.addHeaderView(headerLayout);
        listView.setRefreshListener(refreshListener);
        listView.setLoadMoreListener(loadMoreListener);
			
        // Pull-to-refresh stays off until PostsLoadHandler receives its first reply other than
        // code 1.
        listView.setRefreshEnabled(false);
        
        listView.setOnItemClickListener(this);
        listView.setLongClickable(true);
        listView.setFocusable(false);
        
        // The first ad load passes needCache false.
        loadAds(false);
        
        // The order of these entries defines the category indexes, so the fifth entry, "pic", is
        // index 4 and uses PostListAdapter.
        titles.add("新帖");
        typeKeys.add("new");
        
        titles.add("热帖");
        typeKeys.add("hot");
        
        titles.add("最新回复");
        typeKeys.add("reply");
        
        titles.add("精华");
        typeKeys.add("digest");
        
        titles.add("图文列表");
        typeKeys.add("pic");
        
        focusTypeText.setText(titles.get(currentCategory));
        
        // Registers the fragment as a theme listener before onViewReady runs.
        ThemeResolver.getInstance(context).getManager().addListener(this);
        onViewReady();
	}
	
}
