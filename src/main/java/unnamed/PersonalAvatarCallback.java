/*
 * Avatar callback for PersonalInfoPage. The loaded bitmap goes through
 * BitmapUtils.createCircleAvatar with the page context and 180, and the result is shown in the
 * page's avatarView.
 */
package unnamed;

import android.graphics.Bitmap;

class PersonalAvatarCallback extends EmptyBitmapLoadListener {
    final PersonalInfoPage page;
    private final ImageDisplayer imageHolder;

    @Override
    public void onLoadSuccess(Object obj, String s, Bitmap bitmap)
    {
    	bitmap=BitmapUtils.createCircleAvatar(page.context, bitmap, 180);
        imageHolder.displayBitmap(bitmap, page.avatarView);
    }

    PersonalAvatarCallback(PersonalInfoPage personalinfoactivity, ImageDisplayer imagedisplayer)
    {
        page = personalinfoactivity;
        imageHolder = imagedisplayer;
    }
}
