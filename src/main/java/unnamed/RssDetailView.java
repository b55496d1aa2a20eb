/*
 * Shows one RSS article in a WebView, under a title bar with back and share buttons. load stores
 * the id, title and mark, hides the content and starts an RssLoader. RssDetailHandler then renders
 * the result on success or shows a retry prompt on failure. reset blanks the page so that results
 * arriving late are ignored. Sharing opens WXEntryActivity with a built URL, and the source link
 * opens in an external viewer.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torvivex.client.activity.wxapi.WXEntryActivity;
import com.torvivex.client.activity5629.R;
import com.torvivex.client.bean.CacheBean;
import com.torvivex.client.bean.RSSDetailBean;

public class RssDetailView extends BasePage {
	/**
	 * RssDetailHandler parses this with Integer.valueOf and compares it with each result's arg1.
	 */
	String rssId = null;
	private String title = null;
	private String mark = null;
	TextView sourceView = null;
	WebView webView = null;
	private RssLoader loader = null;
	LinearLayout contentLayout = null;
	RSSDetailBean detail = null;
	private View rootView = null;
	private Handler handler = new RssDetailHandler(this);
	private TextView shareView;
	TextView refreshView;
	TextView refreshTextView;

	/**
	 * Title-bar widgets come from the activity and the rest come from rootView. initViews runs
	 * last, after the loading widgets are assigned.
	 */
	public RssDetailView(Context context, View rootView) {
		super.init(context);
		this.rootView = rootView;
		titleBar = activity.findViewById(R.id.titlebar);
		leftButton = (ImageView) activity.findViewById(R.id.btn_left);
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setOnClickListener(this);
		titleText = (TextView) activity.findViewById(R.id.title_text);
		titleText.setVisibility(View.VISIBLE);
		shareView = (TextView) activity.findViewById(R.id.send);
		shareView.setText(R.string.share);
		shareView.setTextColor(this.context.getResources().getColor(R.color.child_new_word));
		shareView.setVisibility(View.VISIBLE);
		shareView.setOnClickListener(this);
		contentLayout = (LinearLayout) this.rootView.findViewById(R.id.content);
		contentLayout.setVisibility(View.GONE);
		sourceView = (TextView) this.rootView.findViewById(R.id.source);
		sourceView.setVisibility(View.GONE);
		sourceView.setOnClickListener(this);
		webView = (WebView) this.rootView.findViewById(R.id.web_view);
		refreshView = (TextView) this.rootView.findViewById(R.id.click_to_refresh);
		refreshTextView = (TextView) this.rootView.findViewById(R.id.click_to_refresh_text);
		topView = (LinearLayout) this.rootView.findViewById(R.id.top_view);
		loadLayout = (LinearLayout) this.rootView.findViewById(R.id.load_layout);
		loadProgress = (ProgressBar) this.rootView.findViewById(R.id.load_pb);
		loadText = (TextView) this.rootView.findViewById(R.id.load_tv);
		loadLayout.setOnClickListener(this);
		initViews();
	}

	final void saveReadRecord() {
		CacheBean cacheBean = new CacheBean();
		// The cache key is mark followed by rssId; for example, mark "m" and id "42" give "m42",
		// and a null mark gives "null42". RssListView uses the same key to flag items as read.
		cacheBean.setCid((new StringBuilder(String.valueOf(mark))).append(rssId).toString());
		cacheBean.setJsonData("");
		cacheBean.setCacheTime(String.valueOf(System.currentTimeMillis()));
		cacheBean.setType("read_rss");
		ForumCacheTable.saveForum(context, cacheBean);
	}

	final void showDetail() {
		if (detail != null) {
			sourceView.setTag(detail.getSourceurl());
			// Wraps the article body in a page whose style stops images from growing wider than
			// the view.
			String html = (new StringBuilder("<html><head><style>img {max-width:100%;}</style></head><body sytle=\"background:transparent;\">")).append(detail.getContent()).append("</body></html>").toString();
			System.out.println((new StringBuilder("html content = ")).append(html).toString());
			// The content is loaded with an empty base URL. The client set next sends taps on
			// article links to DisplayUtil.openUrl.
			webView.loadDataWithBaseURL("", html, "text/html", "UTF-8", "");
			webView.setWebViewClient(new RssDetailWebClient(this));
			webView.setDownloadListener(new RssDetailDownloadListener(this));
		}
	}

	/**
	 * Hands clicks on share, back, the load area and the refresh prompt to the given listener
	 * instead of this page; the source link keeps this page as its listener.
	 */
	public void setClickListener(android.view.View.OnClickListener l) {
		shareView.setOnClickListener(l);
		leftButton.setOnClickListener(l);
		loadLayout.setOnClickListener(l);
		refreshView.setOnClickListener(l);
	}

	public void load(String rssId, String title, String mark) {
		this.rssId = rssId;
		this.title = title;
		this.mark = mark;
		titleText.setText(title);
		contentLayout.setVisibility(View.GONE);
		sourceView.setVisibility(View.GONE);
		webView.setVisibility(View.GONE);
		loader = new RssLoader(context);
		// Each request gets a new RssLoader, and its results return through the shared handler,
		// which filters them by rssId.
		loader.loadRssDetail(handler, rssId, mark);
	}

	public void reload() {
		loader = new RssLoader(context);
		loader.loadRssDetail(handler, rssId, mark);
	}

	/**
	 * Leaves the page blank with the loading indicator showing, ready for the next load call.
	 */
	public void reset() {
		webView.stopLoading();
		webView.clearHistory();
		webView.loadUrl("");
		contentLayout.setVisibility(View.GONE);
		sourceView.setVisibility(View.GONE);
		webView.setVisibility(View.GONE);
		showLoading();
		rssId = "-1";
		detail = null;
		refreshView.setVisibility(View.GONE);
		refreshTextView.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.send:
			// Without a loaded detail there is no article id to build the share URL from, so only
			// a toast is shown.
			if (detail == null) {
				showToast(R.string.get_data_before);
				break;
			}
			Intent _intent= new Intent(context, WXEntryActivity.class);
			_intent.putExtra("shareTitle", title);
			// Builds base URL + "Mobile/Wap/index/" + mark/uid/id.html; for example, mark m, uid 7
			// and id 9 end in "Mobile/Wap/index/m/7/9.html".
			_intent.putExtra("shareUrl", new StringBuilder(String.valueOf(DeviceInfo.getBaseUrl())).append("Mobile/Wap/index/")
					.append(mark).append("/").append(DeviceInfo.getUid()).append("/").append(detail.getId()).append(".html").toString());
			activity.startActivity(_intent);

			break;
		case R.id.source:
			try {
				// showDetail set the tag to the source URL. A failure to parse the URL or to start
				// a viewer is caught and only printed.
				Uri uri = Uri.parse((String) sourceView.getTag());
				Intent intent = new Intent("android.intent.action.VIEW", uri);
				activity.startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.click_to_refresh:
			// Reloads only while no article is on screen, but hides the prompt in either case.
			if (webView.getVisibility() == View.GONE) {
				showLoading();
				reload();
			}
			refreshView.setVisibility(View.GONE);
			refreshTextView.setVisibility(View.GONE);
			break;
		case R.id.load_layout:
			if (webView.getVisibility() == View.GONE) {
				showLoading();
				reload();
			}
			break;
		}
	}
}
