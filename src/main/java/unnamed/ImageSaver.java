/*
 * Singleton that runs ImageSaveTask in a SimpleTask to copy a cached image to photos. setContext
 * supplies the context that the task and its PicFileLoader call read.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

public class ImageSaver {

	private static final ImageSaver INSTANCE = new ImageSaver();
	Context context;

	private ImageSaver() {

	}

	public static ImageSaver getInstance() {
		return INSTANCE;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public void saveImageToPhotos(final Handler handler,
			final String ranImageName) {
		SimpleTask task = new SimpleTask(context);
		task.setTaskBody(new ImageSaveTask(this, handler, ranImageName));
		task.execute(0);
	}
}
