/*
 * Takes a finished bitmap load, turns the bitmap into a circular avatar through BitmapUtils
 * (passing 180), and hands the result to the stored displayer for the page's avatar view.
 */
package unnamed;

import android.graphics.Bitmap;

class AvatarLoadCallback extends EmptyBitmapLoadListener {
	
	final UserInfoPage activity;
	
	private final ImageDisplayer avatarTarget;
	
	AvatarLoadCallback(UserInfoPage activity, ImageDisplayer avatarTarget) {
		this.activity = activity;
		this.avatarTarget = avatarTarget;
	}
	
	@Override
	public void onLoadSuccess(Object userTag, String imageUrl, Bitmap bitmap) {
		Bitmap avatar = BitmapUtils.createCircleAvatar(activity.context, bitmap, 180);
		avatarTarget.displayBitmap(avatar, activity.avatarView);
	}
}
