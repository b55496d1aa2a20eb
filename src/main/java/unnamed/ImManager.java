/*
 * Sets up instant messaging and location for the app. init runs the Rong setup only in the main
 * process or the push process, and only the main process also installs event handling, ImContext,
 * an exception handler and custom message types. startLocation starts a Baidu location client
 * whose listener stores the first fix in static fields and then stops the client; ImServiceApi
 * reads those fields for nearby-user queries. logout clears the IM session, the saved tokens and
 * the image caches.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.torvivex.client.activity.IMasyncQueryUserService;

import io.rong.app.RongBaseContext;
import io.rong.app.RongCloudEvent;
import io.rong.app.message.ContactNotificationMessageProvider;
import io.rong.app.message.DeAgreedFriendRequestMessage;
import io.rong.app.message.DemoCommandNotificationMessage;
import io.rong.imkit.RongIM;
import io.rong.imlib.ipc.RongExceptionHandler;

/**
 * iM管理器
 */
public class ImManager {
    /**
     * Built in init and mixed into each request signature in ImServiceApi, so signed requests
     * depend on init having run.
     */
    public static String appTag = "";

    // 百度定位数据监听对象
    public static class BaiduLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location != null) {
                // Coordinates and time are static and shared, and stay 0 until the first non-null
                // fix; stopping the client afterwards means one fix per startLocation call.
                ImManager.lastLocationTime = TimeUtils.currentTimeSeconds();
                ImManager.longitude = location.getLongitude();
                ImManager.latitude = location.getLatitude();
                Log.i("Lumen", "BDLocation:" + location.getLatitude() + "," + location.getLongitude() + ", " + location.getAddrStr());
                locationClient.stop();
            }
        }

        @Override
        public void onReceivePoi(BDLocation poiLocation) {
            if (poiLocation != null) {
                Log.e("MoChatTest", "BDLocation Poi:" + poiLocation.getAddrStr());
            }
        }

    }

    static ImManager instance = null;
    private static LocationClient locationClient;
    Context context;

    /**
     * Creates the instance on the first call and returns the same one afterwards.
     */
    public static ImManager getInstance() {
        if (instance == null) {
            instance = new ImManager();
        }
        return instance;
    }

    /**
     * @return 未读消息数，关闭消息推送时为0
     */
    public static int getUnreadCount() {
        int unreadMsgCount = 0;
        String pushMsgStatus = RongBaseContext.getInstance().getSharedKey("msg_push");
        boolean defaultPushMsgStatus = true;
        // Only the exact string "false" turns push off; null or any other saved value counts as
        // on, in which case the total unread count from RongCloudEvent is returned.
        if ("false".equals(pushMsgStatus)) {
            defaultPushMsgStatus = false;
        } else {
            defaultPushMsgStatus = true;
        }
        if (defaultPushMsgStatus) {

            unreadMsgCount = RongCloudEvent.getInstance().getTotalUnreadCount();
        }
        return unreadMsgCount;
    }

    public void init(Context context) {
        this.context = context;
        appTag = "lumen";
        appTag += 2015;
        String packageName = context.getPackageName();
        String processName = getCurrentProcessName(context);
        Log.e("Lumen", "ChatApp start:" + processName);
        // The push process runs RongIM.init and nothing else; any other process of the package
        // skips IM setup.
        if (packageName.equals(processName) || "io.rong.push".equals(processName)) {
            RongIM.init(context);
            if ("io.rong.push".equals(processName)) {

            } else if (packageName.equals(processName)) {
                RongCloudEvent.init(context);
                ImContext.initialize(context);
                // This replaces whatever default uncaught-exception handler was installed before,
                // so the order of this call and CrashHandler.init decides which one is active.
                Thread.setDefaultUncaughtExceptionHandler(new RongExceptionHandler(context));
                // A failure while registering message types is only logged, so startup continues.
                try {
                    RongIM.registerMessageType(DemoCommandNotificationMessage.class);
                    RongIM.registerMessageType(DeAgreedFriendRequestMessage.class);
                    RongIM.registerMessageTemplate(new ContactNotificationMessageProvider());// 会话界面通知
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns null when no running process matches this pid; init's equals checks then fail and no
     * IM setup runs.
     */
    public static String getCurrentProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager
                .getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return null;
    }

    /**
     * Clears the Rong session and cached user data, blanks the three saved token preferences,
     * stops the user-query service, then empties the memory and disk image caches.
     */
    public void logout(Context context) {
        Log.i("Lumen", "IM Logout");
        RongBaseContext.getInstance().logout(context);
        RongBaseContext.getInstance().deleteUserInfos();
        RongBaseContext.getInstance().setMyGroupMap(null);
        PrefsUtils.saveDefaultPreference(context, "im_name", "");
        PrefsUtils.saveDefaultPreference(context, "im_token", "");
        PrefsUtils.saveDefaultPreference(context, "ry_token", "");
        Intent intent = new Intent(context, IMasyncQueryUserService.class);
        context.stopService(intent);

        ImageLoader.getInstance(context).clearMemoryCache(context);
        ImageLoader.getInstance(context).clearDiskCache(context);

    }

    public boolean isLogined() {
        return RongBaseContext.getInstance().isLogined();
    }

    /**
     * Each call creates a new client and listener and overwrites the static locationClient that
     * the listener stops.
     */
    public void startLocation(Context context) {
        locationClient = new LocationClient(context);
        locationClient.registerLocationListener(new BaiduLocationListener());

        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setAddrType("all");
        option.setCoorType("bd09ll");
        option.setPriority(2);
        option.setPoiNumber(20);
        option.setPoiDistance(500);
        option.disableCache(false);
        option.setPoiExtraInfo(true);
        locationClient.setLocOption(option);
        locationClient.start();
    }

    /**
     * Seconds from TimeUtils at the last fix; sent as lastUpdateTm with nearby-user queries.
     */
    public static long lastLocationTime = 0;

    public static double longitude = 0;
    public static double latitude = 0;

}
