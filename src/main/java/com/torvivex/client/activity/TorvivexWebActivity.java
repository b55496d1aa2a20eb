/*
 * Opens the base URL from DeviceInfo in a WebView with cookies and cache cleared, JavaScript on, a
 * custom user agent and zoom enabled. Page events go to TorvivexWebChromeClient and
 * TorvivexWebViewClient, both built with this activity, and the static getWebProgressBar gives
 * code holding the activity the progress bar that onCreate makes visible. The left title button
 * closes the screen, the back key steps back in the WebView history, and a theme listener is added
 * on create and removed on destroy.
 */
package com.torvivex.client.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torvivex.client.activity5629.R;

import unnamed.DeviceInfo;
import unnamed.DisplayUtil;
import unnamed.TorvivexWebChromeClient;
import unnamed.TorvivexWebViewClient;
import unnamed.ThemeResolver;
import unnamed.VoidCallback;

public class TorvivexWebActivity extends BaseActivity implements View.OnClickListener,
		VoidCallback {

	private WebView webNotice;
	private ProgressBar _webProgBar;
	private View webTitle = null;
	private ThemeResolver themeManager = null;
	TextView mTextViewBack = null;
	TextView webName = null;

	public static ProgressBar getWebProgressBar(TorvivexWebActivity torvivexWebActivity) {
		return torvivexWebActivity._webProgBar;
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override 
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.torvivex_web_activity);
		// Removes every cookie stored for the app's WebViews, so the page loads with none.
		CookieManager.getInstance().removeAllCookie();

		String htmlUrl = DeviceInfo.getBaseUrl();

		mTextViewBack = (TextView) findViewById(R.id.web_btn_left);
		mTextViewBack.setBackgroundResource(R.drawable.titlebar_backbut_selector);

		mTextViewBack.setOnClickListener(this);
		
		webTitle = findViewById(R.id.title_bar);
		

		webName = (TextView) findViewById(R.id.web_name);
		this._webProgBar = (ProgressBar) findViewById(R.id.web_title_bar_progressBar);
		// 显示进度条
		this._webProgBar.setVisibility(View.VISIBLE);

		this.webNotice = (WebView) findViewById(R.id.torvivex_web);

		this.webNotice.getSettings().setJavaScriptEnabled(true);

		// The user agent comes from DisplayUtil for this context instead of the WebView default.
		this.webNotice.getSettings().setUserAgentString(DisplayUtil.getUserAgent(this));
		// 滚动条风格：滚动条不占用空间，覆盖在视图边缘
		this.webNotice.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		// 水平滚动条不显示
		this.webNotice.setHorizontalScrollBarEnabled(false);
		// 支持缩放
		this.webNotice.getSettings().setSupportZoom(true);
		// 启用内置缩放装置
		this.webNotice.getSettings().setBuiltInZoomControls(true);
		// 初始缩放比例，100表示原始大小
		this.webNotice.setInitialScale(100);
		// 水平滚动条是否覆盖在内容之上（当不占用空间时），true为覆盖
		this.webNotice.setHorizontalScrollbarOverlay(true);
		// 清除WebView的缓存
		this.webNotice.clearCache(true);

		webNotice.setWebChromeClient(new TorvivexWebChromeClient(TorvivexWebActivity.this));

		this.webNotice.setWebViewClient(new TorvivexWebViewClient(TorvivexWebActivity.this));
		// 加载Html
		this.webNotice.loadUrl(htmlUrl);

		/**
		 * 添加监听
		 */
		this.themeManager = ThemeResolver.getInstance(getApplicationContext());
		this.themeManager.getManager().addListener(this);
	

		/**
		 * 换肤调用
		 */
		invoke();
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.web_btn_left: // 返回上一页面
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void invoke() {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// 返回键使WebView回到上一页面
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back is always consumed here; with no history left goBack does nothing and the
			// screen stays open, leaving the title button as the way out.
			webNotice.goBack(); // goBack()表示返回WebView的上一页面
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		this.themeManager.getManager().removeListener(this);
	}
}
