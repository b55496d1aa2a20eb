/*
 * Text watcher that reacts only after a change, writing the length out of 25 into the activity's
 * count view; the other two callbacks do nothing.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.torvivex.client.activity.ImgDescActivity;

/**
 * Shows how many of the 25 allowed characters the picture description uses.
 */
public class DescTextWatcher implements TextWatcher {
	final ImgDescActivity activity;

	public DescTextWatcher(ImgDescActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Example: the text "abcd" shows "4/25"; length counts chars, not bytes.
		ImgDescActivity.getCountText(activity).setText(s.length() + "/25");
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}
}
