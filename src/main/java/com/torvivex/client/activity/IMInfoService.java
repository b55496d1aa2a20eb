/*
 * Background service that repeatedly sends the user's IM information. A partial wake lock is held
 * from onCreate until onDestroy. IMInfoHandler receives delayed messages: what 100 fires first 10
 * s after creation and is rescheduled for 300 s by schedulePostDelayed, and what 200 comes from
 * scheduleQuickPost after 5 s. The static bridges shouldPostImInfo and postImInfo expose the
 * private gate and the upload to other classes. Each startService call reaches onStart, which
 * reschedules any pending 100 to fire in 5 s unless a 200 is pending.
 */
package com.torvivex.client.activity;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;

import unnamed.AppBootstrap;
import unnamed.IMInfoHandler;
import unnamed.ImLocationUpdateTask;
import unnamed.LogUtils;
import unnamed.NetworkUtil;
import unnamed.PrefsUtils;
import unnamed.SimpleTask;
import unnamed.TimeUtils;

/**
 * Service that periodically posts the IM user information.
 */
public class IMInfoService extends Service {

    PowerManager.WakeLock wakeLock = null; //获取电源锁，保持该服务在屏幕熄灭时仍然获取CPU时，保持运行

    /**
     * In seconds, compared with TimeUtils.currentTimeSeconds. It starts at 0 and is not written in
     * this class, so the 60-second check passes until other code sets it.
     */
    public long lastPostTime = 0; //上次发送消息时间
    Handler handler = new IMInfoHandler(this);

    /**
     * Public static bridge to the private check below.
     */
    public static boolean shouldPostImInfo(IMInfoService thiz) {
        return thiz.shouldPostImInfo();
    }

    /**
     * Post IM information.
     *
     * @param thiz
     */
    public static void postImInfo(IMInfoService thiz) {
        thiz.doPostImInfo();
    }

    /**
     * 判断是否应当发送坐标数据
     *
     * @return boolean  是否需要发送个人坐标信息
     */
    private boolean shouldPostImInfo() {
        // AutoNotify had been set off.
        if (!AppBootstrap.autoNotify) {
            return false;
        }

        // Hadn't login.
        if ("".equals(PrefsUtils.getToken(this))) {
            return false;
        }

        if (!NetworkUtil.isNetworkAvailable(this)) {
            return false;
        }

        // User name empty.
        String name = PrefsUtils.getDefaultPreference(this, "im_name");
        // IM token empty.
        String token = PrefsUtils.getDefaultPreference(this, "im_token");
        if ("".equals(name) || "".equals(token)) {
            return false;
        }

        // Uploading user information within the last 60 seconds
        long now = TimeUtils.currentTimeSeconds();
        // For example, with lastPostTime 1000 and now 1059, 59 < 60 and nothing is posted; at 1060
        // the post goes ahead.
        if (now - lastPostTime < 60) {
            return false;
        }

        return true;
    }

    /**
     * Start the IM information upload.
     */
    private void doPostImInfo() {
        Log.i("Torvivex", "doPostImInfo...");
        // The upload runs through SimpleTask, with an ImLocationUpdateTask body given this service
        // for both constructor arguments.
        SimpleTask task = new SimpleTask(this);
        task.setTaskBody(new ImLocationUpdateTask(this, this));
        task.execute(new Integer[]{0});
    }

    /**
     * After 5 minutes, again to upload user information
     */
    public void schedulePostDelayed() {
        Message msg = handler.obtainMessage();
        msg.what = 100;
        // Uses what 100, the same code that onCreate and onStart schedule, so onStart can cancel
        // and replace it.
        handler.sendMessageDelayed(msg, 300 * 1000);
    }

    /**
     * in five seconds.
     */
    public void scheduleQuickPost() {
        Message msg = handler.obtainMessage();
        msg.what = 200;
        // While this what-200 message is pending, onStart leaves the schedule untouched.
        handler.sendMessageDelayed(msg, 5000);
    }

    @Override
    public IBinder onBind(Intent arg0) {
        // The service is only started, never bound, so binding gets no interface.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.error("Torvivex", "IMInfoService onCreate------");
        PowerManager pm = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
        wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, IMInfoService.class.getName());
        // Held until onDestroy releases it.
        wakeLock.acquire();
        // First attempt 10 seconds after start
        Message msg = handler.obtainMessage(100);
        handler.sendMessageDelayed(msg, 10000);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check and reset keep the lock from being released twice.
        if (wakeLock != null) {
            wakeLock.release();
            wakeLock = null;
        }
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        // For example, when ConnectivityReceiver starts the service and no 200 is pending, any
        // pending 100 is dropped and a new one fires in 5 s, so repeated starts delay posts
        // instead of piling them up.
        if (!handler.hasMessages(200)) {
            // Clear unexecuted tasks
            if (handler.hasMessages(100)) {
                handler.removeMessages(100);
            }
            Message msg = handler.obtainMessage(100);
            handler.sendMessageDelayed(msg, 5000);
        }
    }
}
