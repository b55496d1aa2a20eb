/*
 * getDeviceInfo fills an MDBYMobileInfoBean with config values, Wi-Fi MAC, telephony identifiers,
 * build and package details and the locale language. It keeps the bean in a static field, so later
 * calls return that same object whatever Context they pass. The other methods load the
 * torvivex_config bundle by name and return trimmed strings. getConfigUrl and getProductUrl join a
 * base entry to a named entry.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.torvivex.client.bean.MDBYMobileInfoBean;

import java.util.ResourceBundle;

/**
 * Device and app details, and values read from the torvivex_config resource bundle.
 */
public class DeviceInfo {

    /**
     * This field is never reset, so the first bean built, even a partly filled one, is kept for
     * the life of the process.
     */
    private static MDBYMobileInfoBean deviceInfo = null;

    public static MDBYMobileInfoBean getDeviceInfo(Context context) {
        if (deviceInfo != null) {
            return deviceInfo;
        }
        MDBYMobileInfoBean info = new MDBYMobileInfoBean();
        // Only NameNotFoundException is caught, and then the fields set before the package lookup
        // remain, and the partial bean is still cached and returned.
        try {
            info.setUid(DeviceInfo.getUid());
            info.setUrl(DeviceInfo.getBaseUrl());
            info.setMac(((WifiManager) context.getSystemService(Context.WIFI_SERVICE))
                    .getConnectionInfo().getMacAddress());
            TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            info.setDeviceCode(tm.getDeviceId());
            info.setImsi(tm.getSubscriberId());
            info.setMobile(tm.getLine1Number());

            info.setModel(Build.MODEL);// 手机型号
            info.setPlat("android");// 操作系统

            // 软件版本号
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            info.setVersionCode(packageInfo.versionCode + "");
            info.setVersionName(packageInfo.versionName);
            info.setBrand(Build.BRAND); // 品牌

            // OS版本
            info.setSdkVersionId(Build.VERSION.SDK_INT + "");
            info.setLanguage(context.getResources().getConfiguration().locale.getLanguage()); // 语言
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.error("getMobileInfo", e.getMessage());
        }
        deviceInfo = info;
        return info;
    }

    /**
     * 获取resource目录下文件中的值
     */
    public static String getConfigUrl(String key) {
        ResourceBundle rb = getConfigBundle();
        // A missing key, including "url", makes getString throw MissingResourceException. Trimming
        // applies to the joined string: url "base/" and an entry "path " give "base/path".
        return (rb.getString("url") + rb.getString(key)).trim();
    }

    public static ResourceBundle getConfigBundle() {
        return ResourceBundle.getBundle("torvivex_config");
    }

    public static String getFixVersion() {
        return getConfigBundle().getString("fixVersion").trim();
    }

    public static String getConfigValue(String name) {
        return getConfigBundle().getString(name).trim();
    }

    public static String getBaseUrl() {
        return getConfigBundle().getString("url").trim();
    }

    public static String getProductUrl(String key) {
        ResourceBundle rb = getConfigBundle();
        return (rb.getString("productBasePath") + rb.getString(key)).trim();
    }

    public static String getUid() {
        return getConfigBundle().getString("uid").trim();
    }

    public static String getAid() {
        return getConfigBundle().getString("aid").trim();
    }

    public static String getProductBasePath() {
        // The slash is added before trimming, so only leading whitespace of productBasePath is
        // removed.
        return (getConfigBundle().getString("productBasePath") + "/").trim();
    }
}
