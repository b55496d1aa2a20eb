package unnamed;

import android.os.Environment;

/**
 * Builds paths under external storage or the data directory, each placed under "/torvivex" followed
 * by the configured uid.
 */
public class StoragePaths {

    public static String getExternalRoot() {
        return Environment.getExternalStorageDirectory().toString();
    }

    public static String getExternalAppPath(String subDir) {
        return getExternalRoot() + getAppBaseDir() + subDir;
    }

    public static String getExternalFilePath(String subDir, String filename) {
        // For example subDir "/pic/image" and filename "123" gives root + "/torvivex" + uid +
        // "/pic/image/123".
        return getExternalAppPath(subDir) + "/" + filename;
    }

    public static String getDataRoot() {
        return Environment.getDataDirectory().toString();
    }

    public static String getDataAppPath(String subDir) {
        return getDataRoot() + getAppBaseDir() + subDir;
    }

    public static String getDataFilePath(String subDir, String filename) {
        return getDataAppPath(subDir) + "/" + filename;
    }

    public static String getAppBaseDir() {
        return "/torvivex" + DeviceInfo.getUid();
    }
}
