/*
 * Package-manager helpers: this app's versionCode, a list of every installed package as AppInfo
 * entries, and launching another app by its package name. Each call queries the PackageManager
 * afresh; nothing is cached.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.torvivex.client.bean.AppInfo;

import java.util.ArrayList;
import java.util.List;

public class AppVersion {

    /**
     * This app's versionCode, or 0 if the package cannot be read.
     */
    public static int getVersionCode(Context context) {
        try {
            // Flag 0 requests no extra package data; only versionCode is read.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Every installed package, in the order the package manager returns them.
     */
    public static ArrayList<AppInfo> getInstalledApps(Context context) {
        // A label and an icon are loaded for every package, so the cost grows with how many
        // packages are installed.
        ArrayList<AppInfo> list = new ArrayList<AppInfo>();
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> packages = pm.getInstalledPackages(0);
        for (int i = 0; i < packages.size(); i++) {
            PackageInfo packageInfo = packages.get(i);
            AppInfo app = new AppInfo();
            // loadLabel falls back to the package name when the app declares no label.
            app.appName = packageInfo.applicationInfo.loadLabel(pm).toString();
            app.packageName = packageInfo.packageName;
            app.versionName = packageInfo.versionName;
            app.versionCode = packageInfo.versionCode;
            app.appIcon = packageInfo.applicationInfo.loadIcon(pm);
            list.add(app);
        }
        return list;
    }

    /**
     * Starts the launcher activity of an installed package; does nothing if it has none.
     */
    public static void openApp(Context context, String packageName) {
        // getLaunchIntentForPackage gives null for a package that is not installed or has no
        // launcher entry, hence the check.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            context.startActivity(intent);
        }
    }
}
