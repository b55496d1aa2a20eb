/*
 * Timer task whose every run sends message code 1 to the gallery's scroll handler; the gallery is
 * fixed at construction and the task keeps no other state.
 */
package unnamed;

import com.torvivex.client.view.AutoScrollGallery;

import java.util.TimerTask;

/**
 * Timer task that advances a gallery on each run.
 */
public class AutoScrollGalleryTask extends TimerTask 
{
	final AutoScrollGallery gallery;
	 
    public AutoScrollGalleryTask(AutoScrollGallery gallery) {
        super();
        this.gallery = gallery;
    }
 
    // asks the gallery's handler to move to the next item
    @Override 
    public void run() {
        // run() is on the timer thread, so the move is posted to the gallery's handler rather than
        // done here.
        AutoScrollGallery.getScrollHandler(gallery).sendEmptyMessage(1);
    }
}
