/*
 * Hosts a WebView that opens a configured login page and turns the page's JSON answer into a
 * stored session. onCreate clears the cache and cookies, registers JsBridge as "local_obj",
 * attaches QqLoginWebViewClient and TorvivexWebChromeClient, and then loads loginUrl.
 * JsBridge.showSource parses the answer, saves the token, login info, cached user data and avatar
 * URL, and posts a result code to the QqLoginHandler held in handler. Other classes reach the
 * private state through the static accessors closeLogin, getLoginUrl and getWebView. The right
 * button and finishWithResult report RESULT_OK, while the left button and the back key finish
 * without setting a result.
 */
package com.torvivex.client.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torvivex.client.activity5629.R;
import com.torvivex.client.bean.CacheBean;
import com.torvivex.client.bean.LoginData;

import org.json.JSONObject;

import unnamed.DeviceInfo;
import unnamed.DisplayUtil;
import unnamed.PrefsUtils;
import unnamed.TorvivexWebChromeClient;
import unnamed.QqLoginHandler;
import unnamed.QqLoginWebViewClient;
import unnamed.TorvivexCacheTable;

public class QqLoginActivity extends BaseActivity implements View.OnClickListener {
	/** 加载层 */
	private LinearLayout loadLayout;
	/** 加载进度条 */
	private ProgressBar loadProgress;
	/** 加载字样 */
	private TextView loadText;
	private WebView webView;
	/**
	 * Read in onCreate from the DeviceInfo config key "qqLoginPath"; it stays null until then, and
	 * a null or empty value means no page is loaded.
	 */
	private String loginUrl = null;// qq登录地址
	/**
	 * Receives the codes sent by JsBridge.showSource: 4 for success, 6 with the server's message,
	 * 7 when parsing fails.
	 */
	private Handler handler = new QqLoginHandler(this);

	/**
	 * These static accessors let other classes close the page and read loginUrl and webView, which
	 * are private here.
	 */
	public static void closeLogin(QqLoginActivity qqLoginActivity) {
		qqLoginActivity.finishWithResult();
	}

	public static String getLoginUrl(QqLoginActivity qqLoginActivity) {
		return qqLoginActivity.loginUrl;
	}

	public static WebView getWebView(QqLoginActivity qqLoginActivity) {
		return qqLoginActivity.webView;
	}

	/**
	 * 关闭当前activity,并向父页面返回resultCode
	 */
	private void finishWithResult() {
		hideLoading();
		// RESULT_OK is set before finish() so that the caller receives it. hideLoading runs first
		// so the overlay is not left showing.
		setResult(Activity.RESULT_OK);
		finish();
	}

	/** 显示加载层 */
	public void showLoading() {
		// The layout, bar and text are switched together, and the text is reset to the wait string
		// on every call.
		loadLayout.setVisibility(View.VISIBLE);
		loadProgress.setVisibility(View.VISIBLE);
		loadText.setVisibility(View.VISIBLE);
		loadText.setText(R.string.over_loading_wait);
	}

	/** 关闭加载层 */
	public void hideLoading() {
		loadLayout.setVisibility(View.GONE);
		loadProgress.setVisibility(View.GONE);
		loadText.setVisibility(View.GONE);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		// Finishing without setResult leaves the caller with the default RESULT_CANCELED.
		case R.id.btn_left:
			finish();
			break;
		// Reports RESULT_OK without checking whether the login completed.
		case R.id.btn_right:
			setResult(Activity.RESULT_OK);
			finish();
			break;
		default:
			break;
		}
	}


	/**
	 * Receives the source of the login and callback pages (QqLoginWebViewClient). The callback page
	 * carries the site's login answer as JSON; it is kept like a password login's and reported to
	 * QqLoginHandler. A page without an answer (the QQ form) is left to the user.
	 */
	final class JsBridge {
		/**
		 * Without this annotation the page script cannot call the method on API 17 and up. WebView
		 * calls it on a background thread, so results go out through handler and never touch views
		 * directly.
		 */
		@JavascriptInterface
		public void showSource(String html) {
			// The JSON is taken from the first '{' to the last '}'. For example,
			// "<body>{"a":1}</body>" gives start 6 and last '}' at 12, so substring(6, 13) is
			// parsed. A page with no '{' returns without sending any message.
			int start = html.indexOf('{');
			if (start < 0) {
				return;
			}
			Message msg = handler.obtainMessage();
			try {
				JSONObject answer = new JSONObject(html.substring(start, html.lastIndexOf('}') + 1));
				// Success is the string "0" under "erron". A missing key makes getString throw,
				// and that case ends in code 7.
				if ("0".equals(answer.getString("erron"))) {
					JSONObject data = answer.getJSONObject("data");
					// The saves run in order. If a later field such as "uid" or "avtUrl" is
					// missing, the exception skips the remaining saves, the earlier ones stay
					// stored, and code 7 is sent.
					PrefsUtils.saveToken(QqLoginActivity.this, answer.getString("token"));
					LoginData loginData = new LoginData();
					loginData.setUsername(data.getString("username"));
					loginData.setPassword("");
					loginData.setUid(data.getString("uid"));
					PrefsUtils.saveLoginInfo(QqLoginActivity.this, loginData);
					// The whole data object is cached with id and type "user_info", and the
					// current time in milliseconds is used as the cache time.
					CacheBean cache = new CacheBean();
					cache.setCid("user_info");
					cache.setJsonData(data.toString());
					cache.setCacheTime(String.valueOf(System.currentTimeMillis()));
					cache.setType("user_info");
					TorvivexCacheTable.saveTorvivex(QqLoginActivity.this, cache);
					PrefsUtils.saveSetting(QqLoginActivity.this, "userinfo_avtUrl", data.getString("avtUrl"));
					msg.what = 4;
				} else {
					msg.what = 6;
					msg.obj = answer.getString("msg");
				}
			} catch (Exception e) {
				e.printStackTrace();
				msg.what = 7;
			}
			// Once a '{' has been found, exactly one message is sent whatever the outcome.
			handler.sendMessage(msg);
		}
	}

	/**
	 * The bridge and both clients are set before loadUrl, so the first page already passes through
	 * them.
	 */
	@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loginUrl = DeviceInfo.getConfigUrl("qqLoginPath");
		setContentView(R.layout.qq_login_activity);
		loadLayout = (LinearLayout) findViewById(R.id.load_layout);
		loadProgress = (ProgressBar) findViewById(R.id.load_pb);
		loadText = (TextView) findViewById(R.id.load_tv);
		ImageView btnLeft = (ImageView) findViewById(R.id.btn_left);
		btnLeft.setVisibility(View.VISIBLE);
		ImageView btnRight = (ImageView) findViewById(R.id.btn_right);
		btnRight.setVisibility(View.VISIBLE);
		btnRight.setImageResource(R.drawable.bar_but_qq_login_selector);
		btnRight.setOnClickListener(this);
		btnLeft.setOnClickListener(this);
		webView = (WebView) findViewById(R.id.web_login);
		webView.getSettings().setUserAgentString(DisplayUtil.getUserAgent(this));
		webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setHorizontalScrollBarEnabled(false);// 水平不显示
		webView.getSettings().setSupportZoom(true);// 支持缩放
		webView.getSettings().setBuiltInZoomControls(true);// 启用内置缩放控件
		webView.setInitialScale(100);
		webView.setHorizontalScrollbarOverlay(true);
		webView.clearCache(true);// 清理缓存
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setPluginState(WebSettings.PluginState.ON);
		// The bridge is registered as "local_obj": the client hands it the page source.
		webView.addJavascriptInterface(new JsBridge(), "local_obj");
		webView.setWebChromeClient(new TorvivexWebChromeClient(this));
		webView.setWebViewClient(new QqLoginWebViewClient(this));

		CookieManager.getInstance().removeAllCookie();// 清cookie
		// A page is loaded only when the configured URL is non-null and non-empty.
		if (!"".equals(loginUrl) && loginUrl != null)
			webView.loadUrl(loginUrl);
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Loading is stopped before finishing; super.onKeyDown still runs and its value is
			// returned.
			webView.stopLoading();
			finish();
			break;
		}
		return super.onKeyDown(keyCode, event);
	}
}
