/*
 * WebView download listener that hands the URL, through the detail view's activity, to whatever
 * app takes ACTION_VIEW.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

/**
 * A download link in the deal's page is handed to the system, which opens it in a browser.
 */
class DealsDownloadListener implements DownloadListener {
	final DealsDetailView detailView;

	DealsDownloadListener(DealsDetailView detailView) {
		this.detailView = detailView;
	}

	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition,
			String mimetype, long contentLength) {
		// userAgent, mime type and length are not passed on; a URL that no app can open makes
		// startActivity throw.
		detailView.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}
