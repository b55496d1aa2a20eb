/*
 * Avatar listener for PersonCenterView; only success is overridden, so start, progress and failure
 * keep the inherited handling and leave the current avatar.
 */
package unnamed;

import android.graphics.Bitmap;

/**
 * Image-load callback that hands a successfully loaded bitmap to the owner's avatar.
 */
class PersonCenterAvatarCallback extends EmptyBitmapLoadListener {

	final PersonCenterView owner;

	PersonCenterAvatarCallback(PersonCenterView personcenterview) {
		super();
		owner = personcenterview;
	}

	@Override
	public void onLoadSuccess(Object obj, String imagePath, Bitmap bm) {
		owner.setAvatar(bm);
	}
}
