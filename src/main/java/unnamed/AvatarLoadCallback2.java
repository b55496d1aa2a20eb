package unnamed;

import android.graphics.Bitmap;

/**
 * Image-load callback that hands a successfully loaded bitmap to the owner's avatar.
 */
class AvatarLoadCallback2 extends EmptyBitmapLoadListener {

	final PersonCenterView owner;

	AvatarLoadCallback2(PersonCenterView personcenterview) {
		super();
		owner = personcenterview;
	}

	@Override
	public void onLoadSuccess(Object obj, String imagePath, Bitmap bm) {
		owner.setAvatar(bm);
	}
}
