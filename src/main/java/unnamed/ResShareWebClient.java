/*
 * Drives the share page's progress bar from WebView events: a followed link shows it, and a
 * finished page hides it.
 */
package unnamed;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class ResShareWebClient extends WebViewClient {
	final ResShareView owner;

	ResShareWebClient(ResShareView view) {
		super();
		owner = view;
	}

	@Override
	public void onPageFinished(WebView webview, String s) {
		super.onPageFinished(webview, s);
		owner.progressBar.setVisibility(View.GONE);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView webview, String url) {
		owner.progressBar.setVisibility(View.VISIBLE);
		// The default returns false, so the WebView still loads the link in place.
		return super.shouldOverrideUrlLoading(webview, url);
	}
}
