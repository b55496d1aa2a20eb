/*
 * Keeps TorvivexWebActivity's progress bar visible from the start of a page load or a link
 * navigation until the page finishes.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.torvivex.client.activity.TorvivexWebActivity;

public class TorvivexWebViewClient extends WebViewClient {

	final TorvivexWebActivity activity;

	public TorvivexWebViewClient(TorvivexWebActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		TorvivexWebActivity.getWebProgressBar(activity).setVisibility(View.GONE);
		
		super.onPageFinished(view, url);
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		// The bar is shown after the default onPageStarted runs, while onPageFinished hides it
		// before calling the default.
		TorvivexWebActivity.getWebProgressBar(activity).setVisibility(View.VISIBLE);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		TorvivexWebActivity.getWebProgressBar(activity).setVisibility(View.VISIBLE);
			
		// The default result leaves loading to the WebView, so onPageStarted and onPageFinished
		// follow for the new URL.
		return super.shouldOverrideUrlLoading(view, url);
	}

}
