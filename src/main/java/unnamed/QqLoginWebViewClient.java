/*
 * Shows QqLoginActivity's loading state while pages start and hides it when they finish. When the
 * login page or a callback URL finishes, it pulls the page HTML out through JavaScript and hides
 * the WebView.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.torvivex.client.activity.QqLoginActivity;

public class QqLoginWebViewClient extends WebViewClient {
	final QqLoginActivity activity;

	public QqLoginWebViewClient(QqLoginActivity activity) {
		this.activity = activity;
	}

	@SuppressLint("ShowToast")
	@Override
	public void onPageFinished(WebView view, String url) {
		activity.hideLoading();
		// 登录回调页加载完后取出页面源码
		if(url.equals(QqLoginActivity.getLoginUrl(activity)) || url.contains("mod=login&op=callback")) {
			// The script calls showSource on the object the WebView exposes as window.local_obj,
			// passing the html element's inner HTML wrapped in head tags, so that bridge must be
			// registered for the source to arrive.
			QqLoginActivity.getWebView(activity).loadUrl("javascript:window.local_obj.showSource('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");
			QqLoginActivity.getWebView(activity).setVisibility(View.GONE);
		} 
		super.onPageFinished(view, url);
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		activity.showLoading();
		super.onPageStarted(view, url, favicon);
	}
	
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Returning the default lets the WebView load the URL itself.
		activity.showLoading();
		
		return super.shouldOverrideUrlLoading(view, url);
	}

}
