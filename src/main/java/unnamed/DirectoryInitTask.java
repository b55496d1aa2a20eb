/*
 * Creates the app's working directories on external storage: log, image, temp, cover, APK,
 * expression, two photo folders and upload pictures, nine in all. Nothing is created when external
 * storage is unavailable, and the body returns 0 either way, so the result does not tell whether
 * any directory was made.
 */
package unnamed;

import java.io.File;

/**
 * 初始化目录任务
 */
class DirectoryInitTask implements BackgroundTask.TaskBody<Integer, Void, Integer> {

    final AppBootstrap bootstrap;

    DirectoryInitTask(final AppBootstrap bootstrap) {
        this.bootstrap = bootstrap;
    }

    @Override
    public Integer runBody(BackgroundTask<Integer, Void, Integer> task, Integer[] params) throws Exception {
        // 初始化目录
        if (DisplayUtil.isExternalStorageAvailable()) {
            // 日志目录
            File file = new File(StoragePaths.getExternalAppPath("/log"));
            // Each directory is checked before creation, so running the task again leaves existing
            // directories untouched.
            if (!file.exists()) {
                file.mkdirs();
            }

            // 图片目录
            file = new File(StoragePaths.getExternalAppPath("/pic/image"));
            // mkdirs also creates missing parents, so this works even when the parent directory
            // does not exist yet.
            if (!file.exists()) {
                file.mkdirs();
            }

            // 临时目录
            file = new File(StoragePaths.getExternalAppPath("/tmp"));
            if (!file.exists()) {
                file.mkdirs();
            }

            // 封面目录
            file = new File(StoragePaths.getExternalAppPath("/cover"));
            if (!file.exists()) {
                file.mkdirs();
            }

            // 安装包目录
            file = new File(StoragePaths.getExternalAppPath("/apk"));
            if (!file.exists()) {
                file.mkdirs();
            }

            // 表情目录
            file = new File(StoragePaths.getExternalAppPath("/expression"));
            if (!file.exists()) {
                file.mkdirs();
            }

            file = new File(StoragePaths.getExternalAppPath("/pho"));
            if (!file.exists()) {
                file.mkdirs();
            }

            file = new File(StoragePaths.getExternalAppPath("/photo"));
            if (!file.exists()) {
                file.mkdirs();
            }

            // 上传图片目录
            file = new File(StoragePaths.getExternalAppPath("/upload_pho"));
            if (!file.exists()) {
                file.mkdirs();
            }
        }

        return 0;
    }
}
