/*
 * Background task body that clears the stored upload size, then deletes the upload_pho folder
 * under the app's external path only when external storage is available; it returns 0 either way.
 */
package unnamed;

import java.io.File;

class ClearCacheTask implements BackgroundTask.TaskBody<Integer, Void, Integer> {
    final PostManager owner;

    ClearCacheTask(PostManager postManager) {
        this.owner = postManager;
    }

    @Override
    public Integer runBody(BackgroundTask<Integer, Void, Integer> task, Integer... integers) throws Exception {
        PrefsUtils.clearUploadSize(this.owner.context);
        if (!DisplayUtil.isExternalStorageAvailable()) {
            return 0;
        }
        FileUtils.deleteFile(new File(StoragePaths.getExternalAppPath("/upload_pho")));
        return 0;

    }
}
