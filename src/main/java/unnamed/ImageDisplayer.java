/*
 * Contract for putting a bitmap or a drawable resource into an ImageView.
 */
package unnamed;

import android.graphics.Bitmap;
import android.widget.ImageView;

public
interface ImageDisplayer {

  public Bitmap displayBitmap(Bitmap bitmap, ImageView imageView);

  public void displayResource(int resId, ImageView imageView);

}
