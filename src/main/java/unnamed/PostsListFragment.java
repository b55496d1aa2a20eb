/*
 * Shows one board's thread list and drives everything on that screen. setupView binds the layout
 * and listeners, and loadPosts asks the shared ThreadListManager for a page. The result arrives as
 * a Message on postsHandler, refreshHandler or loadMoreHandler, depending on which request was
 * made. Those handlers write back into this page's package-visible fields such as postsData, page,
 * threadTypes, subForums, dataPending and loadState, and the click paths later read them. The
 * first successful load is kept as rootPostsData, so the top-level list can be shown again without
 * another request.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torvivex.client.activity.PlateSubActivity;
import com.torvivex.client.activity.PlateThemeActivity;
import com.torvivex.client.activity.PostMsgActivity;
import com.torvivex.client.activity.ThreadDetailActivity;
import com.torvivex.client.activity5629.R;
import com.torvivex.client.bean.CacheBean;
import com.torvivex.client.bean.FavDataBean;
import com.torvivex.client.bean.FavsBean;
import com.torvivex.client.bean.PostsBean;
import com.torvivex.client.bean.PostsDataBean;
import com.torvivex.client.bean.ThreadType;
import com.torvivex.client.view.PullToRefreshPostsListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 板块帖子列表页面
 */
public class PostsListFragment extends BasePage implements OnItemClickListener
{

	/**
	 * Set by the handlers together with the hint text, and read only when click_to_refresh is
	 * tapped, so the tap does what the hint says.
	 */
	int loadState = 0;// 空页面显示状态, 0:点击刷新 1:返回上级目录 2:登录

	/**
	 * Assigned in loadPosts from ThreadListManager.getInstance(). Refresh and load-more reuse it,
	 * so loadPosts has to run before either of them.
	 */
	ThreadListManager loader;
	private LayoutInflater inflater;
	
	PullToRefreshPostsListView listView;
	BoardPostsAdapter adapter;
	TextView refreshHint;
	TextView refreshText;

	private View titleBar;
	TextView titleText;// titleBar

	// 帖子列表根数据对象
	PostsDataBean postsData = null;
	// 主入口的帖子列表数据
	PostsDataBean rootPostsData = null;
	
	/**
	 * Replaced on every result PostsHandler parses. openPlateTheme needs more than one entry, and
	 * openPlateSub sends its toString() along.
	 */
	List<ThreadType> threadTypes;
	/**
	 * Null until FavHandler delivers favorites; FavHandler's other handled codes set it back to
	 * null.
	 */
	FavDataBean favData;// 收藏夹数据
	String fid;// 当前板块的id
	/**
	 * Kept as a decimal string because load-more parses it with Integer.parseInt; PostsHandler
	 * overwrites it with the server's current page.
	 */
	String page;// 分页页码
	// 数据加载完成标志
	boolean dataPending = true;
	// 当前子板块的标题
	String title = null;
	// 主入口的板块名称
	String plateName = null;
	// 主入口判断
	boolean firstLoad = true;
	// 当前帖子列表的主题分类id
	String typeId = null;
	// 是否是第一级板块的标志
	private boolean topLevel = true;

	// 标题栏tab控件
	List<String> titleList = new ArrayList<String>();
	// 子板块列表
	List<String> subForums;

	ImageView saveButton = null;// 收藏大按钮
	ImageView writeButton = null;

	private String favPage = "1";// 获取收藏夹数据时用的页数，默认为1

	boolean favorited = false;// 该板块是否已收藏
	/**
	 * Filled by checkFavorited from the matching entry, and sent as the single id to
	 * deleteFavorites when the user removes the favorite.
	 */
	private String favId = "";// 收藏Id（取消收藏用）
	
	/**
	 * Copied from the fid given to setupView; every path back to the top level restores fid from
	 * it.
	 */
	private String rootFid = null;//主入口板块的fid
	
	/**
	 * 收藏夹数据的获取handler
	 */
	public Handler favHandler = new FavHandler(this);
	
	
	/**
	 * 收藏消息响应handler
	 */
	private Handler collectHandler = new BoardCollectHandler(this);
	
	/**
	 * 检查此板块是否已经收藏过
	 */
	final void checkFavorited() {
		// Does nothing while favData is null. Otherwise it scans the favorites for an entry whose
		// fid equals the current fid, and on the first match it switches the save icon to the
		// selected image and remembers that entry's favid. When nothing matches, favorited ends up
		// false and the icon keeps its current image.
		if (favData != null) {
			favorited = false;
			List<FavsBean> list = favData.getData();
			for (int i = 0; i < list.size(); i++) {
				// 与当前板块fid作对比
				if (list.get(i).getFid().equals(fid)) {
					saveButton.setImageResource(R.drawable.bar_ic_collect_sel);
					favId = list.get(i).getFavid();
					favorited = true;
					break;
				}
			}
		}
	}
	
	/**
	 * 点击板块主题(并打开板块主题页面)
	 */
	final void openPlateTheme() {
		Intent in = new Intent(ctx, PlateThemeActivity.class);
		Bundle mb = new Bundle();
		// Requires at least two thread types; with zero or one the user only gets a toast. The
		// list is passed as its toString() text, and the chosen type comes back through
		// handleActivityResult under request code 204.
		if(threadTypes.size() > 1){
			String threadTypesString = threadTypes.toString();
			in.putExtra("title", title);
			mb.putString("plateTheme", threadTypesString);
			in.putExtras(mb);
			
			activity.startActivityForResult(in, 204);//主题列表
			playEnterAnim();
		}else{
			showToast(R.string.no_plate_theme);
		}
	}
	
	/**
	 * 点击子版块(并打开子版块页面)
	 */
	final void openPlateSub() {
		Intent in = new Intent(ctx, PlateSubActivity.class);
		Bundle mb = new Bundle();
		// subForums must already be set by a parsed result. When it is empty a toast is shown;
		// otherwise the sub-board list and the thread types are both sent as strings, and the
		// choice returns under request code 204.
		if (subForums.size() < 1) {
			showToast(R.string.no_sub_forum_yet);
		} else {
			String subForumString = subForums.toString();
			in.putExtra("title", title);
			// "themelist"为板块主题类别, "plateSub"为板块子分类
			mb.putString("themelist", threadTypes.toString());
			mb.putString("plateSub", subForumString);
			in.putExtras(mb);
			
			activity.startActivityForResult(in, 204);//子版块列表
			playEnterAnim();
		}
	}

	/**
	 * 点击 “板块列表”
	 */
	final void showPlateForums() {
		topLevel = true;
		// Cached root data is replayed as message 4 through postsHandler, so it takes the same
		// path as a fresh load. postsData, threadTypes and the rows are reset from it, and the "1"
		// set above is then overwritten with the root data's current page.
		if (rootPostsData != null) {
			typeId = "";
			title = plateName;
			titleText.setText(title);
			fid = rootFid;
			page = "1";// 这只程序中是整数

			// 直接显示主入口的帖子列表数据
			Message msg = new Message();
			msg.what = 4;
			msg.obj = rootPostsData;
			postsHandler.sendMessage(msg);
			listView.onRefreshComplete();
		} else {
			// With no cached root data, firstLoad is set again, so the next message 4 is stored as
			// rootPostsData and the current title becomes plateName; the loader is pointed at
			// rootFid.
			firstLoad = true;
			titleText.setText(plateName);
			typeId = "";
			page = "1";// 这只程序中是整数

			// 没有加载主入口的帖子列表就加载
			loader.init(ctx, rootFid);
			loader.loadThreads(postsHandler, page, typeId);
			
			listView.onRefreshComplete();
		}
	}
	
	/**
	 * 帖子列表数据的处理handler
	 */
	Handler postsHandler = new PostsHandler(this);
	
	@SuppressLint("HandlerLeak")
	Handler refreshHandler = new RefreshHandler(this);
	
	@SuppressLint("HandlerLeak")
	Handler loadMoreHandler = new PostsLoadMoreHandler(this);
	

	
	public void handleActivityResult(int requestCode, int resultCode, Intent data)
	{
		// 201 is the request code every startLogin call in this class uses. After a successful
		// login the page reloads the root board from page 1 with no type filter.
		if (resultCode == Activity.RESULT_OK && requestCode == 201) {
			// 登录成功
			super.loginHint.setVisibility(View.GONE);
			typeId = "";
			page = "1";
			fid = rootFid;
			loadPosts();
		} else if (resultCode == Activity.RESULT_OK && requestCode == 213) {
			page = "1";
			fid = rootFid;
			// 刷新 显示刷新文字
			listView.startRefreshing();
		} else if (resultCode == Activity.RESULT_OK && requestCode == 204) {// 主题列表/子版块列表
			page = "1";
			boolean tolist = data.getBooleanExtra("tolist", false);

			// tolist replays rootPostsData as message 4, so it relies on a first load having
			// completed; PostsHandler reads page info from that object.
			if (tolist) {
				topLevel = true;
				fid = rootFid;
				title = plateName;
				typeId = "";
				titleText.setText(title);
				
				Message msg = new Message();
				msg.what = 4;
				msg.obj = rootPostsData;
				postsHandler.sendMessage(msg);
			} else {
				title = data.getStringExtra("title");
				String subFid = data.getStringExtra("fid");
				// A missing, empty or literal "null" fid keeps the current board, so only a real
				// id switches board; typeid is applied in either case.
				if (subFid != null && !"".equals(subFid) && !"null".equals(subFid)) {
					fid = subFid;
				}
				typeId = data.getStringExtra("typeid");
				topLevel = false;
				titleText.setText(title);
				loadPosts();
				// The list stays hidden until PostsHandler's message 4 brings back a non-empty
				// result and makes it visible again.
				listView.setVisibility(View.GONE);
			}
		}
	}
	
	public void setupView(Context context, String fid, String title)
	{
		super.initPage(context);

		activity.setContentView(R.layout.posts_list_view);
		// The fid given here becomes both the current board and rootFid, which is the target of
		// every return to the top level; page starts at "1".
		this.fid = fid;
		rootFid = fid;
		page = "1";// 这只程序中是整数
		this.title = title;

		inflater = LayoutInflater.from(ctx);

		titleBar = activity.findViewById(R.id.post_list_title_bar);
		titleBar.setOnClickListener(this);
		
		listView = (PullToRefreshPostsListView) activity.findViewById(R.id.posts_listview);
		listView.setRefreshListener(refreshListener);
		listView.setLoadMoreListener(loadMoreListener);
		listView.setScrollDirectionListener(pullStateListener);
		listView.setOnItemClickListener(this);
		listView.setLongClickable(true);

		refreshHint = (TextView) activity.findViewById(R.id.click_to_refresh);
		refreshText = (TextView) activity.findViewById(R.id.click_to_refresh_text);
		refreshHint.setOnClickListener(this);

		titleText = (TextView) activity.findViewById(R.id.post_list_title);
		titleText.setVisibility(View.VISIBLE);
		titleText.setText(title);
		titleText.setOnClickListener(this);

		saveButton = (ImageView) activity.findViewById(R.id.post_list_save);
		saveButton.setOnClickListener(this);
		saveButton.setBackgroundResource(R.drawable.titlebar_backbut_selector);

		backButton = (ImageView) activity.findViewById(R.id.post_list_back);
		backButton.setVisibility(View.VISIBLE);
		writeButton = (ImageView) activity.findViewById(R.id.post_list_write_post);

		backButton.setBackgroundResource(R.drawable.titlebar_backbut_selector);
		writeButton.setBackgroundResource(R.drawable.titlebar_backbut_selector);

		backButton.setOnClickListener(this);
		writeButton.setOnClickListener(this);

		topView = (LinearLayout) activity.findViewById(R.id.top_view);
		loadLayout = (LinearLayout) activity.findViewById(R.id.load_layout);
		loadProgress = (ProgressBar) activity.findViewById(R.id.load_pb);
		loadText = (TextView) activity.findViewById(R.id.load_tv);
		loadLayout.setOnClickListener(this);

		loginHint = (TextView) activity.findViewById(R.id.login_hint);
		loginHint.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
		loginHint.setOnClickListener(this);
		loginHint.setVisibility(View.GONE);
		
		// The order of these three labels matches the indexes TabSelectListener switches on: 0 for
		// the thread list, 1 for sub-boards, 2 for thread types.
		titleList.add("帖子列表");
		titleList.add("子版块");
		titleList.add("主题分类");
		
		// Registers this page with the theme manager, then calls refreshView once.
		ThemeResolver.getInstance(ctx).getManager().addListener(this);
		refreshView();
	}
	
	@Override
	public void refreshView() {
		super.refreshView();
	}
	
	public void loadPosts()
	{
		// Each call points the singleton loader at the current fid and requests the current page
		// with typeId. The reply goes to postsHandler, which shows the loading state on message 1
		// and fills the list on message 4.
		loader = ThreadListManager.getInstance();
		loader.init(ctx, fid);
		loader.loadThreads(postsHandler, page, typeId);
	}
	
	/**
	 * 为添加收藏载入收藏
	 */
	public void loadFavorites()
	{
		// 重新加载收藏夹数据
		new FavoriteLoader(ctx).loadFavorites(favHandler, favPage, DeviceInfo.getConfigUrl("myFavForumPath"));
	}
	/**
	 * 下拉刷新
	 */
	private PullToRefreshPostsListView.OnRefreshListener refreshListener = new PostsRefreshListener(this);
	
	/**
	 * 点击加载更多
	 */
	private PullToRefreshPostsListView.OnLoadMoreListener loadMoreListener = new PostsLoadMoreListener(this);
	
	/**
	 * 用以检测上拉和下拉状态
	 */
	private PullToRefreshPostsListView.OnScrollDirectionListener pullStateListener = new PostsPullStateListener(this);
	
	/**
	 * 点击子版块、帖子板块和主题分类弹出显示的菜单
	 */
	int tabIndex = 0;
	PopupMenuHelper.OnMenuItemSelectListener tabListener = new TabSelectListener(this);
	@Override
	public void onClick(View v)
	{
		switch (v.getId()) {
		case R.id.post_list_back:// 返回
			goBack();
			break;
		case R.id.post_list_title:
			// The popup highlights tabIndex and reports the picked index to tabListener.
			PopupMenuHelper.showPulldownMenu(ctx, titleBar, titleList, tabListener, tabIndex);
			break;
		case R.id.plate_forum_list:// "板块列表"
			showPlateForums();
			break;
		case R.id.plate_sub:// 点击子版块(并打开子版块页面)
			openPlateSub();
			break;
		case R.id.plate_theme_list:// 标签：主题列表
			openPlateTheme();
			break;
		case R.id.login_hint:// 该版块需要登录才能查看！(登录)
			startLogin(201);
			break;
		case R.id.click_to_refresh:// 点击刷新/登录
			refreshHint.setVisibility(View.GONE);
			refreshText.setVisibility(View.GONE);
			// The hint views are hidden first in every case. With loadState 0, a reload runs only
			// when nothing has been loaded yet.
			if (loadState == 0) {
				// 点击刷新
				if (postsData == null)
					loadPosts();
			} else if (loadState == 1) {
				// 返回上级目录
				goBack();
			} else {
				// 点击登录
				startLogin(201);
			}
			break;
		case R.id.load_layout:// 重新加载
			loadPosts();
			break;
		case R.id.post_list_write_post:
			// Posting is refused until a parsed result has cleared dataPending.
			if (dataPending) {
				showHint(R.string.get_data_before);
				return;
			}
			// An empty token means not logged in. Login uses 201, so a successful login reloads
			// the root board.
			if ("".equals(PrefsUtils.getToken(ctx))) {
				// 跳转到发帖页面前先要登录
				startLogin(201);
			} else {
				Intent intent = new Intent(ctx, PostMsgActivity.class);
				intent.putExtra("path", title);
				intent.putExtra("fid", fid);
				intent.putExtra("typeid", "");
				// Returning with 213 makes handleActivityResult refresh the root board after
				// posting.
				activity.startActivityForResult(intent, 213);
				playEnterAnim();
			}
			break;
		case R.id.post_list_save://收藏
			saveForum();
			break;
		default:
			break;
		}

	}
	
	
	/**
	 *保存板块 
	 */
	private void saveForum() {
		// The save button toggles. When favorited is set it deletes the single favorite favId,
		// otherwise it adds the current fid, and both report to collectHandler. favorited and
		// favId are only correct after checkFavorited has run on loaded favorites.
		if (dataPending) {
			showHint(R.string.get_data_before);
		} else {
			if ("".equals(PrefsUtils.getToken(ctx))) {
				// 收藏前必须先登录
				showToast(R.string.login_tip);
				startLogin(201);
			} else {
				// 已经收藏，再次收藏为取消收藏
				if (favorited) {
					FavoriteManager manager = FavoriteManager.getInstance();
					manager.setContext(ctx);

					List<String> list = new ArrayList<String>();
					list.add(favId);
					manager.deleteFavorites(collectHandler, list);
				} else {
					FavoriteManager manager = FavoriteManager.getInstance();
					manager.setContext(ctx);
					// 增加收藏
					manager.addFavoriteForum(collectHandler, fid);
				}
			}
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id)
	{
		//减去列表头部
		Map<String, Object> entry = adapter.getEntry(pos - 1);
		PostsBean pb = (PostsBean) entry.get("pb");
		boolean clicked = (Boolean) entry.get("isClick");
		
		// The isClick flag is set only once and the title is recolored, so the row keeps the
		// clicked color for as long as the adapter keeps this map.
		if (!clicked) {
			entry.put("isClick", true);
			TextView v = (TextView) view.findViewById(R.id.post_title);
			v.setTextColor(ctx.getResources().getColor(R.color.post_title_click));
		}
		
		CacheBean cb = new CacheBean();
		// Each opened thread is saved to the local cache as type "read", keyed by the base URL
		// plus its tid and stamped with the current time; the read entries are then trimmed with
		// trimForum, passing 21.
		cb.setCid(DeviceInfo.getBaseUrl() + "tid=" + pb.getTid());
		String json = pb.toString();
		cb.setJsonData(json);
		cb.setCacheTime(String.valueOf(System.currentTimeMillis()));
		cb.setType("read");
		ForumCacheTable.saveForum(ctx, cb);
		ForumCacheTable.trimForum(ctx, 21, new String[]{"read"});
		
		ArrayList<String> tids = new ArrayList<String>();
		ArrayList<String> names = new ArrayList<String>();
		
		// Every loaded tid and subject is passed in adapter order along with the tapped index, so
		// the detail screen gets the whole list and not only the tapped thread.
		List<Map<String, Object>> entryList = adapter.getData();
		for (Map<String, Object> item : entryList) {
			PostsBean pBean = (PostsBean) item.get("pb");
			tids.add(pBean.getTid());
			names.add(pBean.getSubject());
		}
		
		Intent intent = new Intent(ctx, ThreadDetailActivity.class);
		intent.putStringArrayListExtra("tids", tids);
		intent.putStringArrayListExtra("titleNameList", names);
		//减去列表头部
		intent.putExtra("position", pos - 1);
		intent.putExtra("plateName", plateName);
		activity.startActivity(intent);
		playEnterAnim();
	}

}
