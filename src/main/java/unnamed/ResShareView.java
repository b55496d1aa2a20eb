/*
 * Fills the activity with a web page for sharing a resource. The title bar shows the given name
 * and a back button, and the WebView is set up with JavaScript and zoom enabled. ResShareWebClient
 * shows the title bar's progress bar while a link is followed and hides it when a page finishes.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torvivex.client.activity5629.R;

public class ResShareView extends BasePage {
	public WebView webView;
	ProgressBar progressBar;

	@SuppressLint("SetJavaScriptEnabled")
	public void setupPage(Context context, String tinyShareUrl, String name) {
		super.init(context);
		activity.setContentView(R.layout.res_share_activity_layout);
		TextView nameTextView = (TextView) activity.findViewById(R.id.title_text);
		nameTextView.setText(name);
		webView = (WebView) activity.findViewById(R.id.res_share_webview);
		progressBar = (ProgressBar) activity.findViewById(R.id.title_bar_progressBar);
		titleBar = activity.findViewById(R.id.title_bar);
		leftButton = (ImageView) activity.findViewById(R.id.btn_left);
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setImageResource(R.drawable.back);
		leftButton.setBackgroundResource(R.drawable.titlebar_backbut_selector);
		leftButton.setOnClickListener(this);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		webView.setHorizontalScrollBarEnabled(false);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.setInitialScale(100);
		webView.setHorizontalScrollbarOverlay(true);
		webView.canGoBack();
		initViews();
		webView.setWebViewClient(new ResShareWebClient(this));
		// A null or empty URL loads nothing and leaves the progress bar as the layout defines it.
		if(!"".equals(tinyShareUrl) && tinyShareUrl != null) {
			webView.loadUrl(tinyShareUrl);
			progressBar.setVisibility(View.VISIBLE);
		}
	}
}
