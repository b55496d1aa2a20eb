/*
 * Shows the detail of one plaza deal in the host activity's title bar and a given content view.
 * The constructor attaches the context and binds every view. loadContent(id) records plazaId and
 * asks PlazaContentLoader to fetch the item, delivering results to a handler that is given this
 * page. bindContent fills the title, date, optional subtitle, HTML body, time range, address,
 * author and up to three phone numbers, hiding each row whose value is empty. reset restores the
 * rows so the same instance can show another item, and clicks open the map, dial a number, retry a
 * load or start sharing.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.torvivex.client.activity.wxapi.WXEntryActivity;
import com.torvivex.client.activity5629.R;
import com.torvivex.client.bean.CacheBean;
import com.torvivex.client.bean.PlazaContentBean;

public class DealsDetailView extends BasePage {
    private TextView sendText;
	View rootView = null;
	View headerView = null;
	ImageView logoImage = null;
	TextView titleDisplay = null;
	TextView promptText = null;
	TextView deadlineText = null;
	TextView dateText = null;
	View deadlineLayout = null;
	TextView deadlineContent = null;
	View addressLayout = null;
	TextView addressContent = null;
	View authorLayout = null;
	TextView authorContent = null;
	View phoneLayout = null;
	TextView phoneContent1 = null;
	TextView phoneContent2 = null;
	TextView phoneContent3 = null;
	View phoneDivider1 = null;
	View phoneDivider2 = null;
	View phoneDivider3 = null;
	View contentLayout = null;
	View webViewLayout = null;
	WebView contentWebView = null;
	TextView clickToRefresh;
	TextView clickToRefreshText;
	public DealsDetailView(Context context, View contentView){
		this.attachContext(context);
		bindViews(contentView);
	}
	PlazaContentBean content = null;
	boolean loaded = false;
	boolean detached = false;
	/**
	 * Id of the item last requested; reset returns it to "-1", its value before any load.
	 */
	String plazaId = "-1";
	/**
	 * A Handler built without a Looper argument binds to the constructing thread's Looper, so
	 * instances must be created on a thread that has one.
	 */
	Handler handler = new PlazaContentHandler(this);
	
	/**
	 * Stores a cache entry keyed by the plazaListPath product URL followed by plazaId, stamped
	 * with the current time in milliseconds and typed read_deals.
	 */
	final void saveCache() {
		CacheBean cache = new CacheBean();
		cache.setCid(DeviceInfo.getProductUrl("plazaListPath") + plazaId);
		cache.setJsonData("");
		cache.setCacheTime(String.valueOf(System.currentTimeMillis()));
		cache.setType("read_deals");
		ForumCacheTable.saveForum(context, cache);
	}
	
	/**
	 * Does nothing while content is null. Rows are only hidden here, never shown again, so reset
	 * must run before a different item is bound.
	 */
	final void bindContent() {
		if (content != null) {
			promptText.setText(content.getTitle());
			dateText.setText(content.getDateline());
			// The subtitle starts hidden in bindViews and is shown in red only when it is
			// non-empty.
			if (content.getDeputytitle() != null && content.getDeputytitle().length() > 0) {
				deadlineText.setVisibility(View.VISIBLE);
				deadlineText.setText(content.getDeputytitle());
				deadlineText.setTextColor(Color.RED);
			}
			if (content.getContent() == null || content.getContent().length() == 0) {
				webViewLayout.setVisibility(View.GONE);
				contentWebView.setVisibility(View.GONE);
			} else {
				// The style caps images at the view width, so large images scale down instead of
				// forcing sideways scrolling.
				final String html = 
					"<html><head><style>img {max-width:100%;}</style></head>" +
					"<body sytle=\"background:transparent;\">" +
					content.getContent() + 
					"</body></html>";
				contentWebView.loadDataWithBaseURL("", html, "text/html", "UTF-8", "");
				contentWebView.setWebViewClient(new WebLinkClient(this));
				contentWebView.setDownloadListener(new DealsDownloadListener(this));
			}
	        String startTime = content.getStarttime();
			if (startTime != null && startTime.length() != 0) {
				// The time row is shown whenever a start time exists, with start and end joined by
				// a separator.
				deadlineContent.setText(startTime + " 至 " + content.getEndtime());
			} else {
				deadlineContent.setVisibility(View.GONE);
				deadlineLayout.setVisibility(View.GONE);
			}

			String addr = content.getAddr();
			if (addr != null && addr.length() != 0) {
				addressContent.setText(content.getAddr());
			} else {
				addressContent.setVisibility(View.GONE);
				addressLayout.setVisibility(View.GONE);
			}
			String author = content.getAuthor();
			if (author != null && author.length() != 0) {
				authorContent.setText(content.getAuthor());
			} else {
				authorLayout.setVisibility(View.GONE);
				authorContent.setVisibility(View.GONE);
			}

			// Splits on the separator into at most three numbers, and i ends as the count. For
			// example, "111|222|333|444" gives 111, 222 and 333 and drops 444. A trailing "111|"
			// gives 111 and an empty second number. A separator at index 0 counts as none, so the
			// whole string becomes one number.
			String phoneStr = content.getPhone();
			if (phoneStr != null && phoneStr.length() != 0) {
				int separator = 0;
				int i = 0;
				phones = new String[3];
				do {
					separator = phoneStr.indexOf(phoneSeparator);
					String phone;
					if (separator > 0) {
						phone = phoneStr.substring(0, separator);
						phoneStr = phoneStr.substring(separator + 1);
					} else {
						phone = phoneStr;
					}
					phones[i] = phone;
					i ++;
				} while (separator > 0 && i < 3);

				phoneContent1.setVisibility(View.VISIBLE);
				phoneContent1.setText(phones[0]);
				// When i is 1 only the first number shows; each extra number also reveals the
				// divider before it.
				if (i == 2) {
					phoneContent2.setVisibility(View.VISIBLE);
					phoneContent2.setText(phones[1]);
					phoneDivider1.setVisibility(View.VISIBLE);
				} else if (i == 3) {
					phoneContent2.setVisibility(View.VISIBLE);
					phoneContent2.setText(phones[1]);
					phoneContent3.setVisibility(View.VISIBLE);
					phoneContent3.setText(phones[2]);
					phoneDivider1.setVisibility(View.VISIBLE);
					phoneDivider2.setVisibility(View.VISIBLE);
				}
			} else {
				phoneLayout.setVisibility(View.GONE);
				phoneContent1.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Filled by bindContent; the phone click cases read from it by position.
	 */
	String[] phones = null;
	/**
	 * Matched literally with indexOf, not as a regular expression.
	 */
	String phoneSeparator = "|";
	
	private void dialPhone(String phone) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		// ACTION_VIEW with a tel: URI opens the dialer with the number filled in rather than
		// placing the call.
		intent.setData(Uri.parse("tel:" + phone));
		activity.startActivity(intent);
	}

	/**
	 * Replaces this page as the listener on the share, back, load panel and retry views. The given
	 * listener must then handle those ids itself, including the back button that BasePage.onClick
	 * would otherwise manage.
	 */
	public void setClickListener(View.OnClickListener listener) {
		sendText.setOnClickListener(listener);
		btnLeft.setOnClickListener(listener);
		loadLayout.setOnClickListener(listener);
		clickToRefresh.setOnClickListener(listener);
	}
	
	public void bindViews(View contentView) {
		rootView = contentView;
		// Title-bar views are looked up in the activity, and content views in the given root view.
		titleBar = activity.findViewById(R.id.titlebar);
		btnLeft = (ImageView) activity.findViewById(R.id.btn_left);
		btnLeft.setOnClickListener(this);
		btnLeft.setVisibility(View.VISIBLE);
		titleText = (TextView) activity.findViewById(R.id.title_text);
		titleText.setVisibility(View.VISIBLE);
		titleText.setText(R.string.detail);
		sendText = (TextView) activity.findViewById(R.id.send);
		sendText.setTextColor(context.getResources().getColor(R.color.child_new_word));
		sendText.setText(R.string.share);
		sendText.setVisibility(View.VISIBLE);
		sendText.setOnClickListener(this);
		contentLayout = rootView.findViewById(R.id.deals_content_linearLayout);
		// The content block stays hidden until an item is loaded; the load panel bound below
		// covers it meanwhile.
		contentLayout.setVisibility(View.GONE);
		clickToRefresh = (TextView) rootView.findViewById(R.id.click_to_refresh);
		clickToRefreshText = (TextView) rootView.findViewById(R.id.click_to_refresh_text);
		promptText = (TextView) rootView.findViewById(R.id.deals_content_prompt);
		deadlineText = (TextView) rootView.findViewById(R.id.deals_content_nc_deadline);
		deadlineText.setVisibility(View.GONE);
		dateText = (TextView) rootView.findViewById(R.id.deals_content_date);
		webViewLayout = rootView.findViewById(R.id.deals_content_webview_layout);
		contentWebView = (WebView) rootView.findViewById(R.id.deals_content_webView);
		deadlineLayout = rootView.findViewById(R.id.deals_content_deadline);
		deadlineContent = (TextView) rootView.findViewById(R.id.deals_content_deadline_content);
		addressLayout = rootView.findViewById(R.id.deals_content_address);
		addressContent = (TextView) rootView.findViewById(R.id.deals_content_address_content);
		addressLayout.setOnClickListener(this);
		authorLayout = rootView.findViewById(R.id.deals_content_author);
		authorLayout.setOnClickListener(this);
		authorContent = (TextView) rootView.findViewById(R.id.deals_content_author_content);
		phoneLayout = rootView.findViewById(R.id.deals_content_phone);
		phoneContent1 = (TextView) rootView.findViewById(R.id.deals_content_phone_content_1);
		phoneContent1.setOnClickListener(this);
		phoneContent1.setVisibility(View.GONE);
		phoneContent2 = (TextView) rootView.findViewById(R.id.deals_content_phone_content_2);
		phoneContent2.setOnClickListener(this);
		phoneContent2.setVisibility(View.GONE);
		phoneContent3 = (TextView) rootView.findViewById(R.id.deals_content_phone_content_3);
		phoneContent3.setOnClickListener(this);
		phoneContent3.setVisibility(View.GONE);
		phoneDivider1 = rootView.findViewById(R.id.deals_content_phone_divi1);
		phoneDivider1.setVisibility(View.GONE);
		phoneDivider2 = rootView.findViewById(R.id.deals_content_phone_divi2);
		phoneDivider2.setVisibility(View.GONE);
		phoneDivider3 = rootView.findViewById(R.id.deals_content_phone_divi3);
		phoneDivider3.setVisibility(View.GONE);
		// Binding these load fields is what lets BasePage's showLoadingView, showErrorView and
		// hideLoadingView work for this page.
		loadLayout = (LinearLayout) rootView.findViewById(R.id.load_layout);
		loadProgress = (ProgressBar) rootView.findViewById(R.id.load_pb);
		loadText = (TextView) rootView.findViewById(R.id.load_tv);
		loadLayout.setOnClickListener(this);
		// Registers for theme changes, then calls invoke once to apply the current theme.
		themeManager.getManager().addListener(this);
		invoke();
	}

	@Override
	public void invoke(){
		super.invoke();
	}
	
	/**
	 * Returns every row to the visibility it has before a bind, stops and clears the WebView,
	 * forgets plazaId and content, and shows the loading panel; call it before loadContent for a
	 * new item.
	 */
	public void reset() {
		contentWebView.stopLoading();
		contentWebView.clearHistory();
		contentWebView.loadUrl("");
		phoneContent1.setVisibility(View.GONE);
		phoneContent2.setVisibility(View.GONE);
		phoneContent3.setVisibility(View.GONE);
		phoneDivider1.setVisibility(View.GONE);
		phoneDivider2.setVisibility(View.GONE);
		phoneDivider3.setVisibility(View.GONE);
		phoneLayout.setVisibility(View.VISIBLE);
		deadlineLayout.setVisibility(View.VISIBLE);
		deadlineContent.setVisibility(View.VISIBLE);
		addressLayout.setVisibility(View.VISIBLE);
		addressContent.setVisibility(View.VISIBLE);
		authorLayout.setVisibility(View.VISIBLE);
		authorContent.setVisibility(View.VISIBLE);
		deadlineText.setVisibility(View.GONE);
		webViewLayout.setVisibility(View.VISIBLE);
		contentWebView.setVisibility(View.VISIBLE);
		contentLayout.setVisibility(View.GONE);
		plazaId = "-1";
		content = null;
		clickToRefresh.setVisibility(View.GONE);
		clickToRefreshText.setVisibility(View.GONE);
		showLoadingView();
	}
	
	/**
	 * Overloads, rather than overrides, BasePage.loadContent(); the view-update request is sent on
	 * every call, including retries.
	 */
	public void loadContent(final String id){
		plazaId = id;
		PlazaContentLoader c = new PlazaContentLoader(context);
		c.loadPlazaContent(handler, id);
		c.sendViewUpdate(id);
	}
	
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.deals_content_address:
				// Both coordinates are parsed only to check that they are numeric. A null content,
				// a missing or non-numeric coordinate, or any failure in openMap all show the
				// location error and close the activity.
				try {
					Double.parseDouble(content.getLat());
					Double.parseDouble(content.getLng());
					LocationHelper.openMap(activity, content.getLat(), content.getLng());
				} catch (Exception e) {
					Toast.makeText(context, R.string.sj_location_error, Toast.LENGTH_SHORT).show();
					activity.finish();
				}
				break;
			case R.id.deals_content_phone_content_1:
				dialPhone(phones[0]);
				break;
			case R.id.deals_content_phone_content_2:
				dialPhone(phones[1]);
				break;
			case R.id.deals_content_phone_content_3:
				dialPhone(phones[2]);
				break;
			// Reloads plazaId only while the content block is hidden; either way the retry prompt
			// is hidden afterwards.
			case R.id.click_to_refresh:
				if (contentLayout.getVisibility() == View.GONE) {
					showLoadingView();
					loadContent(plazaId);
				}
				clickToRefresh.setVisibility(View.GONE);
				clickToRefreshText.setVisibility(View.GONE);
				break;
				
			case R.id.send:
				// Sharing needs loaded content. The share activity receives the title and a URL
				// built from the product base path, the user id and the item id.
				if (content == null) {
					showShortToast(R.string.get_data_before);
				} else {
					Intent intent = new Intent(context, WXEntryActivity.class);
					intent.putExtra("shareTitle", content.getTitle());
					intent.putExtra("shareUrl", DeviceInfo.getProductBasePath() + 
										"Mobile/Wap/index/life/" + DeviceInfo.getUid() + "/" + content.getId() + ".html"); 
					activity.startActivity(intent);
				}
				break;
		}
		// Lets BasePage handle btn_left, which bindViews also wires to this page.
		super.onClick(v);
	}
}
