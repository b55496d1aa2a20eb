/*
 * Static helpers over several private SharedPreferences files. upload_size holds a long per key,
 * update holds the UpdateBean fields, login_info holds the account, set_up holds settings and
 * tx_size, first_visit holds the guide state, and auth_code holds token, customInfo and
 * requestReferer. The default preferences file is a further store. Every write goes through
 * commit(), which writes synchronously and reports success, but only removeToken passes that
 * result on. Getters return fixed defaults for missing keys instead of null.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;

import com.torvivex.client.bean.LoginData;
import com.torvivex.client.bean.UpdateBean;

public class PrefsUtils {

    public static long getUploadSize(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences("upload_size",
                Context.MODE_PRIVATE);
        long results = 0;
        try {
            // getLong throws ClassCastException when the key holds another type, and then the 0
            // set above is returned.
            results = sp.getLong(key, 0);

        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        return results;
    }

    public static UpdateBean getUpdateInfo(Context context) {
        SharedPreferences sp = context.getSharedPreferences("update", Context.MODE_PRIVATE);

        // Every missing key reads as an empty string, so an update that was never saved comes back
        // as an UpdateBean of empty strings.
        UpdateBean data = new UpdateBean();
        data.setNeekUpdate(sp.getString("neekUpdate", ""));
        data.setUpdateUrl(sp.getString("updateUrl", ""));
        data.setVersionCode(sp.getString("versionCode", ""));
        data.setVersionShow(sp.getString("versionShow", ""));
        data.setFileSize(sp.getString("fileSize", ""));
        data.setFileName(sp.getString("fileName", ""));
        data.setContent(sp.getString("content", ""));
        return data;
    }

    public static void saveLoginInfo(Context context, LoginData loginData) {
        SharedPreferences sp = context.getSharedPreferences("login_info", Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putString("username", loginData.getUsername());
        editor.putString("password", loginData.getPassword());
        editor.putString("uid", loginData.getUid());
        editor.commit();

    }

    /**
     * Writes the same seven keys that getUpdateInfo reads.
     */
    public static void saveUpdateInfo(Context context, UpdateBean updateInfo) {
        SharedPreferences sp = context.getSharedPreferences("update", Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putString("neekUpdate", updateInfo.getNeekUpdate());
        editor.putString("updateUrl", updateInfo.getUpdateUrl());
        editor.putString("versionCode", updateInfo.getVersionCode());
        editor.putString("versionShow", updateInfo.getVersionShow());
        editor.putString("fileSize", updateInfo.getFileSize());
        editor.putString("fileName", updateInfo.getFileName());
        editor.putString("content", updateInfo.getContent());
        editor.commit();
    }

    public static void saveUploadSize(Context context, String key, long value) {
        SharedPreferences sp = context.getSharedPreferences("upload_size",
                Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putLong(key, value);
        editor.commit();
    }

    public static void saveSetting(Context context, String key, String value) {
        SharedPreferences sp = context.getSharedPreferences("set_up",
                Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putString(key, value);
        editor.commit();
    }


    public static String getSetting(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences("set_up",
                Context.MODE_PRIVATE);
        String result = sp.getString(key, "");
        return result;
    }

    /**
     * Marks the first visit as done and records the current version code, which shouldShowGuide
     * compares against.
     */
    public static void saveFirstVisit(Context context) {
        SharedPreferences sp = context.getSharedPreferences("first_visit", Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putBoolean("firstVisit", false);
        editor.putInt("previousVersion", AppVersion.getVersionCode(context));
        editor.commit();

    }

    /**
     * The default preferences file is separate from set_up, so the same key can hold different
     * values in the two stores.
     */
    public static void saveDefaultPreference(Context context, String key, String value) {
        Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static void saveTxSize(Context context, String txSize) {
        SharedPreferences sp = context.getSharedPreferences("set_up", Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        // tx_size lives in set_up, so getSetting(context, "tx_size") reads the same value, but
        // with an empty default instead of getTxSize's.
        editor.putString("tx_size", txSize);
        editor.commit();
    }

    public static boolean shouldShowGuide(Context context) {
        SharedPreferences sp = context.getSharedPreferences("first_visit", Context.MODE_PRIVATE);
        boolean firstVisit = sp.getBoolean("firstVisit", true);
        int previousVersion = sp.getInt("previousVersion", -1);
        int currentVersion = AppVersion.getVersionCode(context);
        // Example: a saved previousVersion of 3 and a current version of 4 give true. With nothing
        // saved, firstVisit defaults to true and previousVersion to -1, which also gives true.
        return firstVisit || (currentVersion > previousVersion);
    }

    public static LoginData getLoginInfo(Context context) {
        SharedPreferences sp = context.getSharedPreferences("login_info", Context.MODE_PRIVATE);
        LoginData data = new LoginData();
        data.setUsername(sp.getString("username", ""));
        data.setPassword(sp.getString("password", ""));
        data.setUid(sp.getString("uid", ""));
        return data;
    }

    public static void saveCustomInfo(Context context, String customInfo) {
        SharedPreferences sp = context.getSharedPreferences("auth_code", Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putString("customInfo", customInfo);
        editor.commit();
    }

    public static void clearUploadSize(Context context) {
        SharedPreferences sp = context.getSharedPreferences("upload_size",
                Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        // This removes every key in upload_size, not a single one.
        editor.clear();
        editor.commit();
    }

    public static void saveToken(Context context, String token) {
        // Null, empty and the literal text "null" are ignored, so an earlier token stays stored.
        if (token == null || "".equals(token) || "null".equals(token)) return;
        SharedPreferences sp = context.getSharedPreferences("auth_code", Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putString("token", token);
        editor.commit();
    }

    public static String getTxSize(Context context) {
        SharedPreferences sp = context.getSharedPreferences("set_up", Context.MODE_PRIVATE);
        return sp.getString("tx_size", "m");
    }

    public static String getDefaultPreference(Context context, String key) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        return sp.getString(key, "");
    }


    public static String getCustomInfo(Context context) {
        SharedPreferences sp = context.getSharedPreferences("auth_code", Context.MODE_PRIVATE);
        return sp.getString("customInfo", "");
    }

    public static void saveRequestReferer(Context context, String url) {
        SharedPreferences sp = context.getSharedPreferences("auth_code", Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putString("requestReferer", url);
        editor.commit();
    }

    public static String getToken(Context context) {
        SharedPreferences sp = context.getSharedPreferences("auth_code", Context.MODE_PRIVATE);
        return sp.getString("token", "");
    }

    public static boolean removeToken(Context context) {
        SharedPreferences sp = context.getSharedPreferences("auth_code", Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.remove("token");
        // Returns commit()'s result, which is false when the write failed.
        return editor.commit();
    }

    public static String getRequestReferer(Context context) {
        SharedPreferences sp = context.getSharedPreferences("auth_code", Context.MODE_PRIVATE);
        // When no referer was saved, the base URL from DeviceInfo is returned.
        return sp.getString("requestReferer", DeviceInfo.getBaseUrl());
    }
}
