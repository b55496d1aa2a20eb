/*
 * Robolectric tests that run the app against the StubServer from AppHost and check its background
 * upkeep. They cover the update check and APK download in UpdateService, the crash report upload
 * and relaunch, push polling after a connectivity change, and the device record and left-over
 * crash logs sent at launch. The test thread plays the Android service lifecycle: after each step
 * that starts a service, updateService takes the queued start intent and delivers it to one shared
 * UpdateService controller. Results are read from the shadow NotificationManager, from the intents
 * saved in notifications and from the stub server's logs and maps.
 */
package com.torvivex.client.upkeep;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Process;
import android.view.View;

import com.google.gson.JsonObject;
import com.torvivex.client.AppHost;
import com.torvivex.client.activity.IMInfoService;
import com.torvivex.client.activity.MainActivity;
import com.torvivex.client.activity.SetActivity;
import com.torvivex.client.activity.ThreadDetailActivity;
import com.torvivex.client.activity.UpdateDialogActivity;
import com.torvivex.client.activity.UpdateService;
import com.torvivex.client.activity5629.R;
import com.torvivex.client.bean.CacheBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;
import unnamed.ForumCacheTable;
import unnamed.PreferenceHelper;
import unnamed.PrefsUtils;
import unnamed.PushCheckTask;
import unnamed.PushManager;
import unnamed.StoragePaths;

/** Upkeep in the background: self-update, crash reports, push polling, device record. */
@RunWith(RobolectricTestRunner.class)
public class UpkeepTest {

    StubServer server;
    Application app;
    ServiceController<UpdateService> running;
    /**
     * Class names of every started service that updateService took off the queue, in order,
     * including ones that are not UpdateService; the push test reads the first entry.
     */
    final List<String> started = new ArrayList<>();

    @Before
    public void start() throws Exception {
        server = AppHost.server();
        app = RuntimeEnvironment.getApplication();
        // Marks external storage mounted for the app code under test; the APK and crash log files
        // in these tests live under StoragePaths' external paths.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void stop() {
        // PushManager is reached through getInstance, so stopping it after each test keeps a
        // poller started by one test from running into the next.
        PushManager.getInstance().stop();
    }

    /** Starts the update service when the app asks for it, as Android does: made once, started again. */
    void updateService(String what) {
        Intent[] next = new Intent[1];
        // The one-element array lets the lambda hand out the intent it found. ArrayList.add always
        // returns true, so each intent taken off the queue is recorded before the class check.
        // Intents for other services are used up and the wait goes on until UpdateService's intent
        // appears.
        AppHost.waitFor(what, () -> (next[0] = shadowOf(app).getNextStartedService()) != null
                && started.add(next[0].getComponent().getClassName())
                && next[0].getComponent().getClassName().equals(UpdateService.class.getName()));
        // Only the first start builds the controller and calls create, so later starts reuse one
        // service instance.
        if (running == null) {
            running = Robolectric.buildService(UpdateService.class, next[0]).create();
        }
        // Each start is delivered with flags 0 and startId 1, with the intent taken off the queue.
        running.withIntent(next[0]).startCommand(0, 1);
    }

    List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    static Intent target(Notification n) {
        // The intent stored in the notification's PendingIntent, which is what tapping the
        // notification would start.
        return shadowOf(n.contentIntent).getSavedIntent();
    }

    File apk() {
        // The file name matches the key of the APK that server.startUp.files holds for versionCode
        // 2.
        return new File(StoragePaths.getExternalFilePath("/apk", "torvivex-2.apk"));
    }

    @Test
    public void aNewerVersionFoundInTheSettingsIsOfferedAndDownloaded() throws Exception {
        MainActivity main = AppHost.startApp();
        // The device reports versionCode "1" (see the launch test), so a server answer of 2 counts
        // as newer.
        server.startUp.versionCode = 2;
        // The app is in front: the offer shows as a dialog.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.baseActivity = new ComponentName(app, MainActivity.class);
        // The background update test sets no tasks, which is what makes the two tests take the
        // dialog path and the notification path.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        main.findViewById(R.id.main_tab_me).performClick();
        main.findViewById(R.id.person_center_setting).performClick();
        SetActivity set = (SetActivity) AppHost.follow("the settings");
        set.findViewById(R.id.version_detect_layout).performClick();
        UpdateDialogActivity dialog = (UpdateDialogActivity) AppHost.follow("the update dialog");
        assertTrue(AppHost.texts(dialog).contains("Fixes and improvements"));
        // The settings screen also marks that a newer version was found.
        assertEquals(View.VISIBLE, set.findViewById(R.id.new_str).getVisibility());
        dialog.findViewById(R.id.update_dialog_button_ok).performClick();
        updateService("the download");
        // The wait ends only when exactly one notification is left and its intent is ACTION_VIEW,
        // which is the installer prompt.
        AppHost.waitFor("the installer offered", () -> notifications().size() == 1
                && Intent.ACTION_VIEW.equals(target(notifications().get(0)).getAction()));
        Intent install = target(notifications().get(0));
        assertEquals(Uri.fromFile(apk()), install.getData());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The saved file must match the served APK byte for byte.
        assertArrayEquals(server.startUp.files.get("torvivex-2.apk"), Files.readAllBytes(apk().toPath()));
        // Once the service has stopped, the app's cache still keeps what it is given.
        running.destroy();
        // A cache row keyed by cid "boards"; it is saved and then found again by the same cid.
        CacheBean row = new CacheBean();
        row.setCid("boards");
        row.setJsonData("{}");
        ForumCacheTable.saveForum(app, row);
        assertNotNull(ForumCacheTable.findForumByCid(app, "boards"));
    }

    @Test
    public void anUpdateCheckedInTheBackgroundIsOfferedAsANotificationAndResumesItsDownload() throws Exception {
        server.startUp.versionCode = 2;
        // The start-up answer could not be read: the service asks again.
        PreferenceHelper.putPreference(app, "update", "neekUpdate", "error");
        // Puts only the first 1000 bytes of the served APK at the download path. The full-length
        // wait and the byte comparison below then fail if the download does not continue this
        // partial file correctly.
        byte[] whole = server.startUp.files.get("torvivex-2.apk");
        apk().getParentFile().mkdirs();
        try (FileOutputStream part = new FileOutputStream(apk())) {
            part.write(whole, 0, 1000);
        }
        // op 1 asks the service for a check; the download intent from the notification carries op
        // 2.
        Intent check = new Intent(app, UpdateService.class).putExtra("op", 1);
        app.startService(check);
        // This first call delivers the check started just above. The next call delivers the start
        // that the service itself makes to post the notification.
        updateService("the update check");
        // The app is not in front: the offer is a notification that starts the download.
        updateService("the update notification");
        // The background check must have requested the update endpoint with isPulg=1.
        assertTrue(server.log.stream().anyMatch(l -> l.startsWith("/product/p/update?") && l.contains("isPulg=1")));
        AppHost.waitFor("the offer", () -> notifications().size() == 1);
        Intent download = target(notifications().get(0));
        assertEquals(2, download.getIntExtra("op", 0));
        // Starting the saved intent plays the user's tap on the notification.
        app.startService(download);
        updateService("the download");
        AppHost.waitFor("the download", () -> apk().length() == whole.length);
        assertArrayEquals(whole, Files.readAllBytes(apk().toPath()));
    }

    @Test
    public void aCrashIsWrittenDownAndSentToTheServer() throws Exception {
        // The exception is uncaught on a thread other than the main one, so it goes to the app's
        // default uncaught-exception handler.
        Thread thread = new Thread(() -> {
            throw new IllegalStateException("boom in the background");
        });
        thread.start();
        // Joining makes sure the handler has finished before the assertions run.
        thread.join();
        // The handler kills its own process, which ShadowProcess records.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        // The crash report is sent through UpdateService, which the handler starts.
        updateService("the crash report");
        AppHost.waitFor("the log uploaded", () -> server.startUp.logs.size() == 1);
        String log = server.startUp.logs.values().iterator().next();
        // The uploaded report carries the app's uid and the exception line with its message.
        assertTrue(log.contains("torvivex_uid=5629"));
        assertTrue(log.contains("IllegalStateException: boom in the background"));
        // Once uploaded, the report file is deleted from the external log directory.
        AppHost.waitFor("the log removed", () -> new File(StoragePaths.getExternalAppPath("/log")).list().length == 0);
        // The main screen opens again.
        Intent reopen = AppHost.nextStarted();
        assertEquals(MainActivity.class.getName(), reopen.getComponent().getClassName());
        // The relaunch intent carries action_id 0x1002.
        assertEquals(0x1002, reopen.getIntExtra("action_id", 0));
    }

    @Test
    public void onConnectivityThePollerShowsAPushedThreadOnce() throws Exception {
        JsonObject push = new JsonObject();
        push.addProperty("pushType", "1");
        push.addProperty("tid", "102");
        push.addProperty("title", "Where is the best noodle shop?");
        push.addProperty("url", server.forumBase + "thread-102-1-1.html");
        // The remark is unique to each run, so no earlier run has posted a push with the same
        // remark.
        push.addProperty("remark", "push-" + System.nanoTime());
        // The push is queued on the stub's torvivexPush endpoint.
        server.upkeep.pushes.get("torvivexPush").add(push);
        // The connectivity broadcast starts the chat service first, and then the update service
        // that polls.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        updateService("the update service");
        assertEquals(IMInfoService.class.getName(), started.get(0));
        // The first poll is ten seconds after the service starts.
        AppHost.run(9500);
        AppHost.waitFor("the push notification", () -> notifications().size() == 1);
        Intent open = target(notifications().get(0));
        assertEquals(ThreadDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("102", open.getStringExtra("tid"));
        assertEquals("push", open.getStringExtra("action"));
        // Opened (the notification goes), then the next hourly poll finds the same push.
        ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        // The settings' push switch, off, leaves the second endpoint out.
        PrefsUtils.saveDefaultPreference(app, "msg_push", "false");
        // One PushCheckTask is run directly instead of waiting an hour for the next poll.
        new PushCheckTask(app, null, null, 0, 0).run();
        AppHost.run(300);
        // No notification comes back, so the push that was already shown is not shown again.
        assertEquals(0, notifications().size());
        // torvivexPush was polled by both checks, while push was polled only by the first check,
        // before the switch was turned off.
        assertEquals(2, server.log.stream().filter(l -> l.startsWith("/product/p/torvivexPush?")).count());
        assertEquals(1, server.log.stream().filter(l -> l.startsWith("/product/p/push?")).count());
    }

    @Test
    public void withoutANetworkOnlyTheChatServiceStarts() {
        // With no active network, the connectivity broadcast should start only the chat service.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AppHost.run(200);
        assertEquals(IMInfoService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // The queue is empty after IMInfoService, so no update service was started.
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void atStartTheDeviceIsRecordedAndLeftCrashLogsAreSent() throws Exception {
        File left = new File(StoragePaths.getExternalFilePath("/log", "crash-left.log"));
        left.getParentFile().mkdirs();
        // A crash log left over from an earlier run is present before the app starts.
        Files.write(left.toPath(), "CoreVer=2015102309".getBytes());
        AppHost.startApp();
        AppHost.waitFor("the left log sent", () -> !left.exists());
        // The stub keeps each uploaded log under its file name, with its content unchanged.
        assertEquals("CoreVer=2015102309", server.startUp.logs.get("crash-left.log"));
        AppHost.waitFor("the device recorded", () -> server.startUp.devices.size() == 1);
        Map<String, String> device = server.startUp.devices.get(0);
        assertEquals("5629", device.get("uid"));
        assertEquals("android", device.get("plat"));
        // The device record gives the uid, the platform and versionCode "1".
        assertEquals("1", device.get("versionCode"));
    }
}
