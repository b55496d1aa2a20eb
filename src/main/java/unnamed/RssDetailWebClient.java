package unnamed;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class RssDetailWebClient extends WebViewClient {
	final RssDetailView detailView;

	RssDetailWebClient(RssDetailView detailView) {
		super();
		this.detailView = detailView;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
	}

	/**
	 * Every link tap inside the article is handed to DisplayUtil.openUrl and never loads in place.
	 */
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		DisplayUtil.openUrl(detailView.activity, url, null);
		return true;
	}
}
