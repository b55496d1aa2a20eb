/*
 * Applies background image-rotation results to the owning edit page: message 5 carries a rotated
 * bitmap for the current page, and message 4098 clears the rotating flag so input resumes.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

class PicEditHandler extends Handler{
	final PicEditPage owner;
	PicEditHandler(PicEditPage that){
		owner=that;
	}
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// 旋转后的图片已生成，刷新当前页
		case 5:

			Bitmap bmp = (Bitmap) msg.obj;
			if (owner.adapter != null) {
				// The rotating flag takes refreshImage's return value, so the page stays locked
				// while that value is true.
				owner.rotating = owner.adapter.refreshImage(owner.currentIndex, bmp);
			}
			break;
		// 旋转处理结束
		case 4098:
			owner.rotating = false;
			break;
		}
	}
}
