/*
 * Timer task that advances a Gallery on its own. Each run logs the selected position and posts a
 * GalleryScrollStep to the handler, so the selection change runs on the handler's thread. If a run
 * throws, a new copy with the same fields is scheduled on the same controller.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.widget.Gallery;

import java.util.TimerTask;

public class GalleryScrollTask extends TimerTask {
	Gallery gallery;
	private TimerController scheduler = null;
	private Handler handler;
	private Context context;
	private long delay;
	private long period;

	public GalleryScrollTask(Context c, Handler h, Gallery gallery,
			TimerController sc, long delay, long period) {
		this.scheduler = sc;
		this.delay = delay;
		this.period = period;
		this.context = c;
		this.handler = h;
		this.gallery = gallery;

	}

	/**
	 * A fresh instance is built rather than reusing this one, keeping the same delay and period.
	 */
	private void reschedule() {

		GalleryScrollTask task = new GalleryScrollTask(this.context,
				this.handler, this.gallery, this.scheduler, this.delay,
				this.period);
		this.scheduler.schedule(task, this.delay, this.period);
	}

	@Override
	public void run() {
		try {

			LogUtils.error("getSelectedItemPosition()",
					gallery.getSelectedItemPosition() + "");

			handler.post(new GalleryScrollStep(this));

		} catch (Exception e) {
			this.reschedule();

			e.printStackTrace();
		}
	}

}
