package unnamed;

import java.io.File;

/**
 * Resets the stored upload size, and deletes the upload folder when external storage is available.
 */
class ClearUploadTask implements BackgroundTask.TaskBody<Integer, Void, Integer> {

	final ReplyManager manager;

	ClearUploadTask(ReplyManager manager) {
		super();
		this.manager = manager;
	}

	@Override
	public Integer runBody(
			BackgroundTask<Integer, Void, Integer> task, Integer... params)
			throws Exception {
		PrefsUtils.clearUploadSize(manager.context);
		if (DisplayUtil.isExternalStorageAvailable()) {
			File file = new File(StoragePaths.getExternalAppPath("/upload_pho"));
			FileUtils.deleteFile(file);
		}
		return 0;
	}
}
