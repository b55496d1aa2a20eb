/*
 * Shows bitmaps or drawable resources in an ImageView and fades each one in from fully transparent
 * to opaque over a fixed duration, on a decelerating curve.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.animation.AlphaAnimation;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

public
class FadeImageDisplayer
  implements ImageDisplayer {

  private final int fadeDuration;

  /**
   * Duration in milliseconds; BaseImageLoader passes 300 * 100 / 60 = 500.
   */
  public FadeImageDisplayer(int fadeDuration) {
    this.fadeDuration = fadeDuration;
  }  

  public static void fadeIn(ImageView imageView, int duration) {
    AlphaAnimation aa = new AlphaAnimation(0.0F, 1.0F);
    aa.setDuration(duration);
    aa.setInterpolator(new DecelerateInterpolator());
    imageView.startAnimation(aa);   
  }
  
  @Override
  public Bitmap displayBitmap(Bitmap bitmap, ImageView imageView) {
    // A null view, a null bitmap or a recycled bitmap is not shown, and the method then returns
    // null. Callers can tell from the return value whether anything was displayed.
    boolean result = null != imageView && null != bitmap && !bitmap.isRecycled();
    if(result) {
      imageView.setImageBitmap(bitmap);
      fadeIn(imageView, fadeDuration);
    } else {
      bitmap = null;
    }
    
    return bitmap;
  }

  @Override
  public void displayResource(int resId, ImageView imageView) {
    if(null != imageView) {
      imageView.setImageResource(resId);
      fadeIn(imageView, fadeDuration);
    }
  }

}
