/*
 * WebChromeClient for QqLoginActivity whose progress callback only calls the default; loading is
 * shown and hidden by QqLoginWebViewClient.
 */
package unnamed;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.torvivex.client.activity.QqLoginActivity;

public class QqLoginChromeClient extends WebChromeClient {

	final QqLoginActivity activity;

	public QqLoginChromeClient(QqLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
				
		super.onProgressChanged(view, newProgress);
	}

}
