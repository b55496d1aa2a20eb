package unnamed;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Routes every link tapped inside the web view out to DisplayUtil instead of loading it in place.
 */
class WebLinkClient extends WebViewClient {
    final DealsDetailView owner;

    WebLinkClient(DealsDetailView owner) {
        this.owner = owner;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Needs owner.content to be set, which only happens once content has loaded.
        DisplayUtil.openUrl(this.owner.activity, url, this.owner.content.getTitle());
        // Returning true stops the WebView from navigating itself.
        return true;
    }
}
