/*
 * Static device helpers with no shared state; each one reads the platform (package info, Build,
 * Locale, display metrics, storage state) at the time of the call. toNameValuePairs turns a bean's
 * fields or a map into Apache HTTP form parameters.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.DisplayMetrics;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Device helpers: screen metrics, external storage, user agent, form parameters.
 */
public class DisplayUtil {

    /**
     * The User-Agent the app sends: the platform's, followed by the app's name and version.
     */
    public static String getUserAgent(Context context) {
        String versionName = "";
        try {
            // On failure versionName stays "", so the agent ends in "/" with no version after it.
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Example: release "4.4" and locale zh_CN give "Mozilla/5.0 (Linux; U; Android 4.4; zh-CN;
        // ", then the model, ") " and the app token with its version.
        return "Mozilla/5.0 (Linux; U; Android " + Build.VERSION.RELEASE + "; "
                + Locale.getDefault().toString().replace('_', '-') + "; " + Build.MODEL
                + ") Torvivex/" + versionName;
    }

    /**
     * True when external storage is mounted for reading and writing.
     */
    public static boolean isExternalStorageAvailable() {
        // A read-only mount (MEDIA_MOUNTED_READ_ONLY) counts as unavailable.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static int getDensityDpi(Activity activity) {
        return activity.getResources().getDisplayMetrics().densityDpi;
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Pixels in the current orientation, so width and height swap on rotation.
        return dm.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    /**
     * Opens url outside the app; a title, when given, heads the app chooser.
     */
    public static void openUrl(Activity activity, String url, String title) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Without a title the system picks or asks for an app itself; no ActivityNotFoundException
        // is caught here, so a URL that no app takes throws to the caller.
        if (title != null) {
            intent = Intent.createChooser(intent, title);
        }
        activity.startActivity(intent);
    }

    /**
     * One form parameter per instance field of bean, named after the field; a null value is sent
     * empty.
     */
    public static List<NameValuePair> toNameValuePairs(Object bean) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // getDeclaredFields gives only the fields of the bean's own class, not inherited ones, and
        // in no guaranteed order.
        for (Field field : bean.getClass().getDeclaredFields()) {
            // Static fields and synthetic ones, such as an inner class's outer-instance reference,
            // are skipped.
            if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
                continue;
            }
            field.setAccessible(true);
            Object value = null;
            try {
                value = field.get(bean);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            // Example: a bean with int page 2 and String name null gives page=2 and an empty name.
            params.add(new BasicNameValuePair(field.getName(), value == null ? "" : String.valueOf(value)));
        }
        return params;
    }

    public static List<NameValuePair> toNameValuePairs(Map<String, String> paramsMap) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // Order follows the map's iteration, and null values are passed on as they are.
        for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
            params.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
        }
        return params;
    }

    /**
     * Ends the app's process.
     */
    public static void exitApp(Context context) {
        // Kills the current process at once; context is not used.
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
