/*
 * Enables the page's reply button only while the watched text is non-empty, and on API 11 and
 * later also sets its opacity to half when empty and full otherwise; the two other TextWatcher
 * callbacks do nothing.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;

class ReplyTextWatcher implements TextWatcher {
	final ThreadDetailPage page;
	
	ReplyTextWatcher(ThreadDetailPage page) {
		this.page = page;
	}
	
	@SuppressLint("NewApi")
	@Override
	public void afterTextChanged(Editable s) {
		String text = s.toString();
		
		// Every edit re-evaluates the whole text, so clearing the field disables sending again;
		// the alpha calls are guarded because View.setAlpha first appeared in API 11.
		if (text == null || text.length() == 0) {
			page.replyButton.setEnabled(false);
			if (Build.VERSION.SDK_INT >= 11) {
				page.replyButton.setAlpha(0.5f);
			}
		} else {
			page.replyButton.setEnabled(true);
			if (Build.VERSION.SDK_INT >= 11) {
				page.replyButton.setAlpha(1.0f);
			}
		}

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

}
