/*
 * Avatar callback for NoticeDetailActivity. When the download succeeds, it shows the bitmap in the
 * page's avatarView through the ImageDisplayer given at construction.
 */
package unnamed;

import android.graphics.Bitmap;

class NoticeAvatarCallback extends EmptyBitmapLoadListener {
    final NoticeDetailActivity page;
    private final ImageDisplayer imageHolder;

    @Override
    public void onLoadSuccess(Object obj, String s, Bitmap bitmap)
    {
        imageHolder.displayBitmap(bitmap, page.avatarView);
    }

    NoticeAvatarCallback(NoticeDetailActivity noticedetailactivity, ImageDisplayer imagedisplayer)
    {
        page = noticedetailactivity;
        imageHolder = imagedisplayer;
    }
}
