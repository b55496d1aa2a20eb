/*
 * Background job that resets the stored upload size and, only when external storage is available,
 * deletes the app's upload_pho folder; it returns 0 and reports to no Handler.
 */
package unnamed;

import android.content.Context;
import java.io.File;

class ClearUploadTask implements BackgroundTask.TaskBody<Integer, Void, Integer> {

	final Context context;

	ClearUploadTask(Context context) {
		super();
		this.context = context;
	}

	@Override
	public Integer runBody(
			BackgroundTask<Integer, Void, Integer> task, Integer... params)
			throws Exception {
		PrefsUtils.clearUploadSize(context);
		if (DisplayUtil.isExternalStorageAvailable()) {
			File file = new File(StoragePaths.getExternalAppPath("/upload_pho"));
			FileUtils.deleteFile(file);
		}
		return 0;
	}
}
