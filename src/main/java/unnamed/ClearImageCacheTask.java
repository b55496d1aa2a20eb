/*
 * Background task body that calls ForumCacheTable.countForum, then resets three directories under
 * the app's external path (image, emoticon and temporary) to empty; it ignores its params and
 * always returns 0.
 */
package unnamed;

/**
 * Clears image, emoticon and temporary directories on external storage.
 */
class ClearImageCacheTask implements BackgroundTask.TaskBody<Integer, Void, Integer> {
    /**
     * Gives access to the context used by both steps.
     */
    final MaintenanceHelper helper;

    ClearImageCacheTask(final MaintenanceHelper helper) {
        this.helper = helper;
    }

    @Override
    public Integer runBody(BackgroundTask<Integer, Void, Integer> task,
            Integer... params) throws Exception {
        // 清除图片，表情缓存
        ForumCacheTable.countForum(helper.context);
        String path = StoragePaths.getExternalAppPath("/pic/image");
        String pathEmot = StoragePaths.getExternalAppPath("/pho");
        String pathCrashLog = StoragePaths.getExternalAppPath("/tmp");
        // All three directories go to a single clearDirs call.
        FileCleaner.clearDirs(helper.context, path, pathEmot, pathCrashLog);
        return 0;
    }
}
