package unnamed;

import java.io.File;

class ClearCacheTask implements BackgroundTask2.TaskCallback<Integer, Void, Integer> {
    final PostManager owner;

    ClearCacheTask(PostManager postManager) {
        this.owner = postManager;
    }

    @Override
    public Integer runBody(BackgroundTask2<Integer, Void, Integer> task, Integer... integers) throws Exception {
        // The upload size counter is reset even when external storage is unavailable; only the
        // file deletion depends on storage.
        SessionPrefs.clearUploadSize(this.owner.context);
        if (!ScreenUtils.isExternalStorageReady()) {
            return 0;
        }
        FileUtils.deleteFile(new File(ImageCachePath.getExternalAppPath("/upload_pho")));
        return 0;

    }
}
