/*
 * Shows an RSS category as a pull-to-refresh list and opens an article when one is tapped.
 * initView sets the layout, binds an RssAdapter over items and starts the first load through
 * loadHandler. Pulls go through RssListPullListener to loadHandler or refreshHandler, and both can
 * replace items. markReadState flags an item as read when a cache entry keyed by mark plus the
 * item's id exists.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torvivex.client.activity.RSSDetailActivity;
import com.torvivex.client.activity5629.R;
import com.torvivex.client.bean.CacheBean;
import com.torvivex.client.bean.RSSListBean;
import com.torvivex.client.view.TorvivexListView;

import java.util.ArrayList;
import java.util.List;

public class RssListView extends BasePage implements AdapterView.OnItemClickListener {
	TorvivexListView listView;
	TextView refreshView;
	TextView refreshTextView;
	RssLoader loader = null;
	RssAdapter adapter = null;
	String categoryId = null;
	private String title = null;
	String mark = null;
	/**
	 * Starts empty and is replaced by each successful result. The handlers check its size to
	 * decide whether to show the retry prompt.
	 */
	List<RSSListBean> items = new ArrayList<RSSListBean>();
	Handler loadHandler = new RssListHandler(this);
	Handler refreshHandler = new RssListRefreshHandler(this);
	private TorvivexListView.OnPullListener pullListener = new RssListPullListener(this);

	public RssListView(Context context, String categoryId, String title, String mark) {
		super.init(context);
		this.categoryId = categoryId;
		this.title = title;
		this.mark = mark;
	}

	/**
	 * Must run after the constructor and before markReadState, which uses the adapter created
	 * here.
	 */
	public void initView() {
		activity.setContentView(R.layout.rss_list);
		titleBar = activity.findViewById(R.id.rss_simple_title);
		leftButton = (ImageView) activity.findViewById(R.id.btn_left);
		leftButton.setOnClickListener(this);
		titleText = (TextView) activity.findViewById(R.id.title_text);
		titleText.setText(title);
		loadLayout = (LinearLayout) activity.findViewById(R.id.load_layout);
		loadProgress = (ProgressBar) activity.findViewById(R.id.load_pb);
		loadText = (TextView) activity.findViewById(R.id.load_tv);
		refreshView = (TextView) activity.findViewById(R.id.click_to_refresh);
		refreshTextView = (TextView) activity.findViewById(R.id.click_to_refresh_text);
		refreshView.setOnClickListener(this);
		listView = (TorvivexListView) activity.findViewById(R.id.rss_list_view);
		listView.setOnPullListener(pullListener);
		listView.setOnItemClickListener(this);
		initViews();
		adapter = new RssAdapter(context, items, listView);
		listView.bindAdapter(adapter);
		loader = new RssLoader(context);
		loader.loadRssList(loadHandler, categoryId, mark);
	}

	public void markReadState() {
		if (items != null) {
			for (RSSListBean rssListBean : items) {
				CacheBean cacheBean = (CacheBean) ForumCacheTable.findForumByCid(context, (new StringBuilder(String.valueOf(mark))).append(rssListBean.getId()).toString());
				if (cacheBean != null) {
					rssListBean.setIsRead(true);
				} else {
					rssListBean.setIsRead(false);
				}
			}
			adapter.setItems(items);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.click_to_refresh:
			// Retries only while the list is empty. loader is still null until initView runs.
			if (loader != null && items.size() < 1) {
				loader.loadRssList(this.loadHandler, categoryId, mark);
				refreshView.setVisibility(View.GONE);
				refreshTextView.setVisibility(View.GONE);
			}
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Row positions are one ahead of the items indexes, so position 1 opens items.get(0).
		RSSListBean rssListBean = items.get(position - 1);
		if (!rssListBean.getIsRead()) {
			((TextView) view.findViewById(io.rong.app.R.id.title)).setTextColor(context.getResources().getColor(R.color.post_title_click));
		}
		CacheBean cacheBean = new CacheBean();
		// Uses the same mark-plus-id key that markReadState looks up, so this item reads as
		// visited from then on.
		cacheBean.setCid((new StringBuilder(String.valueOf(mark))).append(rssListBean.getId()).toString());
		cacheBean.setJsonData("");
		cacheBean.setCacheTime(String.valueOf(System.currentTimeMillis()));
		cacheBean.setType("read_rss");
		ForumCacheTable.saveForum(context, cacheBean);
		// The ids of all items, in list order, are sent along with the tapped index, position - 1.
		ArrayList<String> idsList = new ArrayList<String>();
		int itemCount = items.size();
		for (int i = 0; i < itemCount; i++) {
			String item = items.get(i).getId();
			idsList.add(item);
		}

		Intent intent = new Intent(context, RSSDetailActivity.class);
		intent.putExtra("id", position - 1);
		intent.putExtra("title", title);
		intent.putExtra("mark", mark);
		intent.putStringArrayListExtra("idsList", idsList);
		context.startActivity(intent);
		afterItemOpen();
	}
}
