/*
 * WebView download callback for RssDetailView. Only the URL is used: it becomes an ACTION_VIEW
 * intent started from the view's activity, and the user agent, disposition, MIME type and length
 * are ignored.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

/**
 * A download link in the article is handed to the system, which opens it in a browser.
 */
class RssDetailDownloadListener implements DownloadListener {
	final RssDetailView detailView;

	RssDetailDownloadListener(RssDetailView detailView) {
		this.detailView = detailView;
	}

	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition,
			String mimetype, long contentLength) {
		detailView.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}
