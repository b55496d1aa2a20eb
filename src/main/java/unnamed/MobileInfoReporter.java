/*
 * Gathers device, network, app and display details into an MDBYMobileInfoBean and sends them
 * through a background task. report() runs ReportSendTask, which reads this object's activity,
 * context and usercountUrl fields and calls collectMobileInfo only while the activity's
 * preferences do not yet record a successful send.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.webkit.WebView;

import com.torvivex.client.bean.MDBYMobileInfoBean;

public class MobileInfoReporter {

    Activity activity;
    Context context;
    String usercountUrl;
    private String userAgent;

    public MobileInfoReporter(Activity activity) {
        this.activity = activity;
        context = activity.getApplicationContext();
        // Creates a WebView once, just to read its default user agent string for later reports.
        userAgent = new WebView(context).getSettings().getUserAgentString();
        // The report URL is resolved once here and read later by ReportSendTask.
        this.usercountUrl = DeviceInfo.getProductUrl("usercountPath");
    }

    public void report() {
        SimpleTask task = new SimpleTask(context);
        task.setTaskBody(new ReportSendTask(this));
        task.execute(0);
    }

    public MDBYMobileInfoBean collectMobileInfo() {
        MDBYMobileInfoBean bean = new MDBYMobileInfoBean();
        // Only NameNotFoundException is caught; it is logged and the bean is returned with the
        // fields set before the failure, while other exceptions propagate to the caller.
        try {
            bean.setUid(DeviceInfo.getUid());
            bean.setUrl(DeviceInfo.getBaseUrl());

            WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi.getConnectionInfo();
            bean.setMac(info.getMacAddress());

            TelephonyManager telManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            bean.setDeviceCode(telManager.getDeviceId());

            bean.setImsi(telManager.getSubscriberId());
            bean.setMobile(telManager.getLine1Number());
            bean.setModel(android.os.Build.MODEL);
            bean.setPlat("android");

            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    context.getPackageName(), 0);
            // Numeric values are stored as strings by concatenating with "".
            bean.setVersionCode(packageInfo.versionCode + "");
            bean.setVersionName(packageInfo.versionName);

            DisplayMetrics dm = new DisplayMetrics();
            // Display metrics come from the activity's window manager, which is why the reporter
            // keeps the Activity and not only the application context.
            activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            bean.setDensity(dm.densityDpi + "");
            bean.setScreenWidth(dm.widthPixels + "");
            bean.setScreenHeight(dm.heightPixels + "");

            bean.setBrand(Build.BRAND);
            bean.setSdkVersionId(Build.VERSION.SDK_INT + "");
            bean.setUserAgent(userAgent);
            bean.setLanguage(context.getResources().getConfiguration().locale.getLanguage());
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.error("getMobileInfo", e.getMessage());
        }
        return bean;
    }

}
