package unnamed;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import android.app.Activity;

public class TorvivexWebChromeClient extends WebChromeClient {

	final Activity activity;

	public TorvivexWebChromeClient(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Only defers to the default. The progress bar is driven by TorvivexWebViewClient.
	 */
	@Override
	public void onProgressChanged(WebView view, int newProgress) {
				
		super.onProgressChanged(view, newProgress);
	}

}
