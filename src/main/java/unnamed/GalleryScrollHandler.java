/*
 * Scrolls the wrapped gallery forward one item, with animation, each time a message with what code
 * 1 arrives; any other code is ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.torvivex.client.view.AutoScrollGallery;

public class GalleryScrollHandler extends Handler{
	
	final AutoScrollGallery gallery;
	
	public GalleryScrollHandler(AutoScrollGallery gallery) {
		this.gallery = gallery;
	}
	
	@Override
    public void handleMessage(Message msg) {
         switch (msg.what) {
             case 1:
	        	  gallery.setSelection(gallery.getSelectedItemPosition()+1, true);
                 break;
         }
    }
}
