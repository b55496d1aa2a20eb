/*
 * Bitmap-load listener for the login screen that passes a loaded avatar bitmap to
 * LoginActivity.setUserIcon; other callbacks keep the inherited EmptyBitmapLoadListener behaviour.
 */
package unnamed;

import android.graphics.Bitmap;

import com.torvivex.client.activity.LoginActivity;

public class LoginAvatarCallback extends EmptyBitmapLoadListener {
	final LoginActivity activity;

	public LoginAvatarCallback(LoginActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onLoadSuccess(final Object arg, final String url,
			final Bitmap bitmap) {
		activity.setUserIcon(bitmap);
	}

}
