package unnamed;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.torvivex.client.activity.TorvivexWebActivity;

public class TorvivexWebChromeClient extends WebChromeClient {

	final TorvivexWebActivity activity;

	public TorvivexWebChromeClient(TorvivexWebActivity activity) {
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
