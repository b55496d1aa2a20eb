/*
 * Follows the app's start path in Robolectric against the stub server: splash to guide on a first
 * run, splash to cover once a cover has been downloaded, and splash to main with tabs shaped by
 * the start-up answer. It also checks the background steps started along the way. start launches
 * the splash and follows whatever activity it starts next, and tests that skip the guide save the
 * first-visit flag beforehand. Other tests cover the update service, leaving by pressing back
 * twice, and the restart after a crash.
 */
package com.torvivex.client.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.torvivex.client.AppHost;
import com.torvivex.client.activity.CoverActivity;
import com.torvivex.client.activity.GuideActivity;
import com.torvivex.client.activity.MainActivity;
import com.torvivex.client.activity.SplashActivity;
import com.torvivex.client.activity.UpdateDialogActivity;
import com.torvivex.client.activity.UpdateService;
import com.torvivex.client.activity5629.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import stubserver.StubServer;
import unnamed.DeviceInfo;
import unnamed.ForumCacheTable;
import unnamed.PrefsUtils;
import unnamed.StoragePaths;

/** The start path: splash, first-run guide, cover, the main screen and its start-up config. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the app from its launcher activity and follows it to the screen after the splash. */
    private static Activity start() {
        AppHost.launch(SplashActivity.class, null);
        // The splash picks the next screen itself, so the test follows what was started instead of
        // naming it.
        return AppHost.follow("the screen after the splash");
    }

    @Test
    public void firstRunGoesThroughTheGuideToMainAndRunsTheStartUpSteps() throws Exception {
        StubServer server = AppHost.server();
        // A crash log that an earlier run could not send.
        File log = new File(StoragePaths.getExternalAppPath("/log"), "crash-1.log");
        // The log folder may not exist yet on fresh storage.
        log.getParentFile().mkdirs();
        Files.write(log.toPath(), "java.lang.NullPointerException".getBytes());

        Activity splash = AppHost.launch(SplashActivity.class, null);
        assertTrue(AppHost.texts(splash).contains("Torvivex"));
        Activity guide = AppHost.follow("the guide");
        assertTrue(guide instanceof GuideActivity);
        ((ViewPager) guide.findViewById(R.id.guide_view)).setCurrentItem(2);
        guide.findViewById(R.id.guide_view_3).performClick();
        Activity main = AppHost.follow("the main screen");
        assertTrue(main instanceof MainActivity);
        assertTrue(AppHost.texts(main).containsAll(List.of("Home", "Boards", "Community", "Me")));

        // Once the log is uploaded its file is deleted, and the stub keeps the log's body under
        // the file name.
        AppHost.waitFor("the crash log upload", () -> !log.exists());
        assertEquals("java.lang.NullPointerException", server.startUp.logs.get("crash-1.log"));
        AppHost.waitFor("the device record", () -> server.startUp.devices.size() == 1);
        // The device record carries the model Robolectric reports.
        assertEquals("robolectric", server.startUp.devices.get(0).get("model"));
        AppHost.waitFor("the floor names", () -> PrefsUtils.getCustomInfo(main).contains("Sofa"));
        assertTrue(new File(StoragePaths.getExternalAppPath("/pic/image")).isDirectory());
        // After one run through it, the guide is no longer due.
        assertFalse(PrefsUtils.shouldShowGuide(main));
    }

    @Test
    public void coverFromTheStartUpAnswerIsDownloadedAndShownOnTheNextStart() throws Exception {
        StubServer server = AppHost.server();
        // Cover status 0 makes the first start fetch the image; the cover screen only shows on a
        // later start.
        server.startUp.startUp.getAsJsonObject("cover").addProperty("status", "0");
        start();
        // The cover data is kept once its image is downloaded whole.
        AppHost.waitFor("the cover download", () -> server.log.contains("/product/static/cover.png")
                && ForumCacheTable.findForumByCid(app(), DeviceInfo.getProductUrl("coverPath")) != null);

        // Second start, now with the cover cached.
        Activity cover = start();
        assertTrue(cover instanceof CoverActivity);
        assertNotNull(((ImageView) cover.findViewById(R.id.cover_img)).getDrawable());
        // A finger swiping to the left across the screen enters the app.
        long t = SystemClock.uptimeMillis();
        // The finger moves from x 300 through 160 to 20 at y 200 over 40 ms, a 280-pixel swipe to
        // the left.
        cover.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 200, 0));
        cover.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 160, 200, 0));
        cover.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 20, 200, 0));
        assertTrue(AppHost.follow("the main screen") instanceof MainActivity);
        // Once main has started, the cover finishes itself.
        assertTrue(cover.isFinishing());
    }

    @Test
    public void laterStartOpensMainOnTheTabsOfTheStartUpAnswer() throws Exception {
        StubServer server = AppHost.server();
        JsonObject home = server.startUp.startUp.getAsJsonObject("home");
        home.addProperty("home", 4);
        // The home entry's name replaces the plaza tab's label.
        home.addProperty("name", "Square");
        JsonArray titles = server.startUp.startUp.getAsJsonObject("plazaTitles").getAsJsonArray("data");
        titles.get(0).getAsJsonObject().addProperty("name", "Stories");
        // The first title is renamed and the third hidden, so Resources must not appear.
        titles.get(2).getAsJsonObject().addProperty("status", 0);
        // With the first visit marked done, the guide is skipped and start lands on main.
        PrefsUtils.saveFirstVisit(app());

        Activity main = start();
        assertTrue(main instanceof MainActivity);
        // home 4 opens the plaza tab, under the name the answer gives.
        assertEquals(2, ((ViewPager) main.findViewById(R.id.main_pager)).getCurrentItem());
        List<String> texts = AppHost.texts(main);
        // The text list is the failure message, so a failure shows what was on screen.
        assertTrue(texts.toString(), texts.containsAll(List.of("Square", "Stories", "Life")));
        assertFalse(texts.contains("Resources"));
    }

    @Test
    public void failedStartUpAnswerLeavesTheBuiltInTabs() throws Exception {
        StubServer server = AppHost.server();
        // With the start-up answer failing, the plaza keeps the built-in labels from the app's
        // string resources.
        server.product("startUpPath", req -> new StubServer.Raw(500, new byte[0]));
        PrefsUtils.saveFirstVisit(app());

        Activity main = start();
        assertTrue(main instanceof MainActivity);
        main.findViewById(R.id.main_tab_plaza).performClick();
        assertTrue(AppHost.texts(main).containsAll(List.of("社区中心", "阅读", "生活", "资源")));
    }

    @Test
    public void newerVersionOnTheServerIsStoredAndStartsTheUpdate() throws Exception {
        StubServer server = AppHost.server();
        // Version code 2 on the server makes the splash store the update info and start
        // UpdateService with the op extra 1.
        server.startUp.versionCode = 2;
        AppHost.launch(SplashActivity.class, null);
        Intent[] service = new Intent[1];
        // getNextStartedService takes the service off the shadow's queue, so the array keeps the
        // one found.
        AppHost.waitFor("the update service", () -> (service[0] = shadowOf(app()).getNextStartedService()) != null);
        assertEquals(UpdateService.class.getName(), service[0].getComponent().getClassName());
        assertEquals(1, service[0].getIntExtra("op", 0));
        // Both values are kept in the prefs as strings.
        assertEquals("2", PrefsUtils.getUpdateInfo(app()).getVersionCode());
        assertEquals("true", PrefsUtils.getUpdateInfo(app()).getNeekUpdate());
    }

    /**
     * The first back only shows the toast. After 2300 ms, past the two-second window, the next
     * back counts as a first press again, and a second press right after it finishes the screen.
     */
    @Test
    public void backTwiceLeavesTheMainScreenOnlyWithinTwoSeconds() throws Exception {
        AppHost.server();
        MainActivity main = AppHost.launch(MainActivity.class, null);
        back(main);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        AppHost.run(2300);
        back(main);
        assertFalse(main.isFinishing());
        back(main);
        assertTrue(main.isFinishing());
    }

    @Test
    public void restartAfterACrashShowsTheNoticeAndRunsTheStartUpAgain() throws Exception {
        StubServer server = AppHost.server();
        // Main is launched with action_id 0x1002. It opens the crash notice and still sends the
        // start-up request again.
        Intent intent = new Intent(app(), MainActivity.class).putExtra("action_id", 0x1002);
        AppHost.launch(MainActivity.class, intent);
        Activity notice = AppHost.follow("the crash notice");
        assertTrue(notice instanceof UpdateDialogActivity);
        assertTrue(AppHost.texts(notice).contains(app().getString(R.string.uncaught_exception_tis)));
        AppHost.waitFor("the start-up request", () -> server.log.stream().anyMatch(l -> l.startsWith("/product/p/startUp")));
    }

    private static void back(Activity activity) {
        // A down and an up are both sent, as in a full key press.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }
}
