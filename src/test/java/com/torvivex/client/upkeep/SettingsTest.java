/*
 * Checks the settings screen under Robolectric against a stub server. Each test starts with a
 * fresh server and MainActivity, reaches SetActivity through the me tab's gear, taps its rows and
 * checks where the effects land. Those places are preferences read back through PrefsUtils, cache
 * files and tables, server records, toasts, and started activities or services. The cache test
 * replaces the plain launch with a full app start, so the feed can later open a thread with a
 * picture.
 */
package com.torvivex.client.upkeep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.torvivex.client.AppHost;
import com.torvivex.client.activity.AboutActivity;
import com.torvivex.client.activity.FeedBackActivity;
import com.torvivex.client.activity.IMInfoService;
import com.torvivex.client.activity.LoginActivity;
import com.torvivex.client.activity.MainActivity;
import com.torvivex.client.activity.SetActivity;
import com.torvivex.client.activity.ShowGuideActivity;
import com.torvivex.client.activity5629.R;
import com.torvivex.client.bean.CacheBean;
import com.torvivex.client.bean.PostsBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Map;

import stubserver.StubServer;
import unnamed.ForumCacheTable;
import unnamed.PrefsUtils;
import unnamed.StoragePaths;

/** The settings screen: its switches and rows, feedback, about, the feature guide. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Set fresh before every test by start.
     */
    StubServer server;
    MainActivity main;

    @Before
    public void start() throws Exception {
        server = AppHost.server();
        // Launched with no intent; tests needing loaded data start the whole app instead.
        main = AppHost.launch(MainActivity.class, null);
    }

    /** The me tab's gear opens the settings. */
    SetActivity settings() {
        // The gear starts SetActivity, and follow returns it so each test works on a live settings
        // screen.
        main.findViewById(R.id.main_tab_me).performClick();
        main.findViewById(R.id.person_center_setting).performClick();
        return (SetActivity) AppHost.follow("the settings");
    }

    static boolean checked(Activity a, int id) {
        return ((CheckBox) a.findViewById(id)).isChecked();
    }

    @Test
    public void theSwitchesAreKeptWhereTheAppReadsThemBack() {
        SetActivity set = settings();
        // Image loading and push start switched on.
        assertTrue(checked(set, R.id.img_on_off) && checked(set, R.id.push_on_off));
        // Each tap toggles one switch: picture, auto refresh, vibrate, push; with push off, the
        // sound switch is hidden.
        set.findViewById(R.id.show_picture).performClick();
        set.findViewById(R.id.auto_fresh).performClick();
        set.findViewById(R.id.vibrate_switch_layout).performClick();
        set.findViewById(R.id.push_switch_layout).performClick();
        assertEquals(View.GONE, set.findViewById(R.id.sound_switch_layout).getVisibility());
        SeekBar size = (SeekBar) set.findViewById(R.id.set_word_size);
        size.setProgress(20);
        // Setting progress in code does not fire the stop-tracking callback, so it is called
        // through the shadow's listener; the bar then reads 6.
        shadowOf(size).getOnSeekBarChangeListener().onStopTrackingTouch(size);
        assertEquals(6, size.getProgress());
        // Where the thread screen, the start-up, the chat and the push poller read them.
        assertEquals("false", PrefsUtils.getSetting(set, "img_on_off"));
        assertEquals("false", PrefsUtils.getSetting(set, "update_on_off"));
        assertEquals("false", PrefsUtils.getDefaultPreference(set, "msg_push"));
        assertEquals("false", PrefsUtils.getDefaultPreference(set, "msg_push_vibrate"));
        assertEquals("l", PrefsUtils.getTxSize(set));
        // A new SetActivity reads them back: all four switches off and the size bar at 6.
        SetActivity again = AppHost.launch(SetActivity.class, null);
        assertFalse(checked(again, R.id.img_on_off) || checked(again, R.id.update_on_off)
                || checked(again, R.id.push_on_off) || checked(again, R.id.vibrate_on_off));
        assertEquals(6, ((SeekBar) again.findViewById(R.id.set_word_size)).getProgress());
    }

    @Test
    public void clearCacheEmptiesTheCache() throws Exception {
        // A full start, so the feed tab later holds threads to open.
        main = AppHost.startApp();
        SetActivity set = settings();
        // A file in the picture cache and a cache table row keyed "board-list" give the clearing
        // something to remove.
        File image = new File(StoragePaths.getExternalFilePath("/pic/image", "a.png"));
        image.getParentFile().mkdirs();
        assertTrue(image.createNewFile());
        CacheBean row = new CacheBean();
        row.setCid("board-list");
        row.setJsonData("{}");
        ForumCacheTable.saveForum(set, row);
        set.findViewById(R.id.clear_cache).performClick();
        // Clearing runs in the background, so both the file and the table row are polled until
        // gone.
        AppHost.waitFor("the cache cleared", () -> !image.exists());
        AppHost.waitFor("the tables cleared", () -> ForumCacheTable.findForumByCid(set, "board-list") == null);
        // A second clearing finds the folders empty; they stay, and a thread's picture still loads.
        assertTrue(image.createNewFile());
        set.findViewById(R.id.clear_cache).performClick();
        // The second clearing also waits for its progress dialog to close before the feed is used.
        AppHost.waitFor("the cache cleared again", () -> !image.exists() && !ShadowDialog.getLatestDialog().isShowing());
        main.findViewById(R.id.main_tab_feed).performClick();
        ListView feed = main.findViewById(R.id.right_list);
        // A one-element array so the lambda can hand back the index where thread 104 was found.
        int[] at = {0};
        AppHost.waitFor("the thread in the feed", () -> {
            for (at[0] = 0; at[0] < feed.getCount(); at[0]++) {
                Object item = feed.getItemAtPosition(at[0]);
                // Feed items are Maps holding a PostsBean under "pb"; other items are skipped.
                if (item instanceof Map && "104".equals(((PostsBean) ((Map<?, ?>) item).get("pb")).getTid())) {
                    return true;
                }
            }
            return false;
        });
        feed.setSelection(at[0]);
        // Lets the scroll settle; the child index is the position minus the first visible
        // position.
        AppHost.run(100);
        feed.performItemClick(feed.getChildAt(at[0] - feed.getFirstVisiblePosition()), at[0], at[0]);
        Activity thread = AppHost.follow("the thread Sunset at the river");
        ViewPager pager = thread.findViewById(R.id.torvivexViewPager);
        AppHost.waitFor("the thread's picture", () -> {
            ImageView picture = pager.getChildAt(pager.getCurrentItem() % 3).findViewById(R.id.img);
            Bitmap shown = picture == null ? null : ((BitmapDrawable) picture.getDrawable()).getBitmap();
            // Checks the centre pixel: the mask keeps alpha and the high four bits of each
            // channel, so 0xFFF3754A masks to 0xFFF07040 and passes, proving the picture loaded
            // after the cache was emptied.
            return shown != null && (shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2) & 0xFFF0F0F0) == 0xFFF07040;
        });
    }

    @Test
    public void checkForUpdatesSaysWhenThereIsNone() {
        SetActivity set = settings();
        set.findViewById(R.id.version_detect_layout).performClick();
        // With no newer version the no_new toast shows, the fixVersion endpoint was asked, and the
        // new marker stays hidden.
        AppHost.waitFor("the answer", () -> set.getString(R.string.no_new).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.log.stream().anyMatch(l -> l.startsWith("/product/p/fixVersion?")));
        assertEquals(View.GONE, set.findViewById(R.id.new_str).getVisibility());
    }

    @Test
    public void feedbackReachesTheServer() {
        SetActivity set = settings();
        set.findViewById(R.id.feedback).performClick();
        Activity feedback = AppHost.follow("the feedback screen");
        assertTrue(feedback instanceof FeedBackActivity);
        // The code's own check: a title is needed.
        ((EditText) feedback.findViewById(R.id.message)).setText("The skin store is great");
        // Sending without a subject shows the subject_hint toast and sends nothing.
        feedback.findViewById(R.id.send).performClick();
        assertEquals(feedback.getString(R.string.subject_hint), ShadowToast.getTextOfLatestToast());
        assertTrue(server.upkeep.feedback.isEmpty());
        ((EditText) feedback.findViewById(R.id.subject)).setText("Skins");
        feedback.findViewById(R.id.send).performClick();
        // With a subject the screen finishes after a successful send, and the server holds title,
        // content and uid.
        AppHost.waitFor("the feedback sent", feedback::isFinishing);
        assertEquals(feedback.getString(R.string.send_success), ShadowToast.getTextOfLatestToast());
        Map<String, String> sent = server.upkeep.feedback.get(0);
        assertEquals("Skins", sent.get("title"));
        assertEquals("The skin store is great", sent.get("content"));
        assertEquals("5629", sent.get("uid"));
    }

    @Test
    public void aboutGuideAndHiddenLocationRows() {
        SetActivity set = settings();
        set.findViewById(R.id.about_us).performClick();
        Activity about = AppHost.follow("the about screen");
        assertTrue(about instanceof AboutActivity);
        // The about screen shows the version text.
        assertTrue(AppHost.texts(about).contains("1.0(内核2015102309)"));
        set.findViewById(R.id.new_guide).performClick();
        Activity guide = AppHost.follow("the feature guide");
        assertTrue(guide instanceof ShowGuideActivity);
        assertTrue(AppHost.texts(guide).contains(guide.getString(R.string.new_feature_guide)));
        // Clearing the location shows a toast, sets locationVisible to "0" and starts
        // IMInfoService.
        set.findViewById(R.id.clear_location).performClick();
        assertEquals("已成功清除位置信息", ShadowToast.getTextOfLatestToast());
        assertEquals("0", PrefsUtils.getDefaultPreference(set, "locationVisible"));
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(IMInfoService.class.getName(), service.getComponent().getClassName());
    }

    @Test
    public void theLoginButtonLogsInAndShowsLogOut() {
        SetActivity set = settings();
        TextView button = (TextView) set.findViewById(R.id.quit_progress);
        assertEquals("登录", button.getText().toString());
        button.performClick();
        Intent login = AppHost.nextStarted();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        AppHost.login("alice", "secret1");
        // The login happens through AppHost.login, so the login screen's OK result is delivered by
        // hand; the button text then changes.
        shadowOf(set).receiveResult(login, Activity.RESULT_OK, null);
        assertEquals("退出登录", button.getText().toString());
    }
}
