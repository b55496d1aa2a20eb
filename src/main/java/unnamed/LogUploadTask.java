/*
 * Background body that uploads each file in the app's external log directory, one at a time, to
 * the URL that DeviceInfo gives for "uploadLogPath". It pauses one second after each file,
 * whatever the outcome. It returns 0 in every case, including a missing or empty directory.
 */
package unnamed;

import android.content.Context;

import java.io.File;

class LogUploadTask implements BackgroundTask.TaskBody<Integer, Void, Integer> {
    private final Context context;

    LogUploadTask(Context context) {
        this.context = context;
    }

    @Override
    public Integer runBody(BackgroundTask<Integer, Void, Integer> task, Integer[] params) throws Exception {
        String strLogPath = StoragePaths.getExternalAppPath("/log");
        File logDir = new File(strLogPath);
        if (!logDir.exists()) {
            return Integer.valueOf(0);
        }
        File[] logs = logDir.listFiles();
        if (logs == null || logs.length < 1) {
            return Integer.valueOf(0);
        }
        for (File logFile : logs) {
            String res = HttpClientUtil.uploadFile(context, DeviceInfo.getProductUrl("uploadLogPath"), logFile.getPath());
            // a log is only removed once the server confirmed the upload
            if ("true".equals(res)) {
                logFile.delete();
            }
            Thread.sleep(1000);
        }
        return Integer.valueOf(0);
    }
}
