/*
 * Tests the skin store reached from the me tab: downloading a skin or style zip from the stub
 * server, applying it, keeping the choice across a simulated restart, and refusing or failing bad
 * downloads. Colours are read as the ColorDrawable backgrounds of title bars and compared with
 * fixed ARGB values. Before launching main, start clears the theme singletons by reflection. The
 * same reset runs after each test and in the middle of one to act as a new process, so theme state
 * never carries over between tests.
 */
package com.torvivex.client.skins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.widget.GridView;

import com.torvivex.client.AppHost;
import com.torvivex.client.activity.MainActivity;
import com.torvivex.client.activity.SkinActivity;
import com.torvivex.client.activity5629.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import stubserver.StubServer;
import stubserver.UpkeepApi;
import unnamed.StoragePaths;

/** Skins and styles: the store reached from the me tab, and the screens it colours. */
@RunWith(RobolectricTestRunner.class)
public class SkinTest {

    /**
     * Opaque ARGB values, compared with exact equality against background colours.
     */
    static final int BUILT_IN = 0xFFF9A825;
    static final int PINK = 0xFFE91E63;
    /**
     * Both fields are set fresh in start for every test; main is replaced when a test relaunches.
     */
    StubServer server;
    MainActivity main;

    @Before
    public void start() throws Exception {
        server = AppHost.server();
        newProcess();
        main = AppHost.launch(MainActivity.class, null);
    }

    /** A new process: the theme singletons are made again from the saved choice. */
    @After
    public void newProcess() throws Exception {
        // Each pair names a class in the unnamed package and one of its static fields; nulling
        // them drops the cached objects.
        for (String[] f : new String[][] {{"ThemeResolver", "instance"}, {"SkinManager", "instance"},
                {"ThemeSwitcher", "resolver"}, {"ThemeSwitcher", "instance"}}) {
            java.lang.reflect.Field field = Class.forName("unnamed." + f[0]).getDeclaredField(f[1]);
            // setAccessible lets the test write the field whatever its visibility.
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    /** The me tab's "Skin" entry opens the store. */
    SkinActivity store() {
        main.findViewById(R.id.main_tab_me).performClick();
        main.findViewById(R.id.person_center_switch_bg).performClick();
        // The store opens as a new activity, so it is taken from what the tap started.
        return (SkinActivity) AppHost.follow("the skin store");
    }

    static GridView grid(Activity store, int page) {
        ViewPager pager = (ViewPager) store.findViewById(R.id.torvivexViewPager);
        // Each pager child holds one grid, page 0 for skins and page 1 for styles. getChildAt only
        // finds pages the pager has already created.
        return (GridView) pager.getChildAt(page).findViewById(R.id.skin_grid);
    }

    static void tap(GridView grid, int position) {
        grid.performItemClick(grid.getChildAt(position), position, position);
    }

    static int colour(Activity a, int id) {
        // The cast holds only while the background is a plain colour.
        return ((ColorDrawable) a.findViewById(id).getBackground()).getColor();
    }

    /** Taps a tile not yet downloaded, waits for the download, and taps it again to use it. */
    static void downloadAndUse(GridView grid, int position, String zip) {
        tap(grid, position);
        // The first tap only downloads; the wait ends on the store's success toast.
        AppHost.waitFor("the download", () -> "主题下载成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(new File(zip).exists());
        // A second tap on a tile that is already downloaded applies it.
        tap(grid, position);
    }

    /**
     * Tile 1 of the skins grid is the pink skin. After a restart, the kept choice paints main
     * straight away, and tile 0 brings back the built-in colour with white title text.
     */
    @Test
    public void aDownloadedSkinColoursTheScreensAndTheBuiltInOneComesBack() throws Exception {
        SkinActivity store = store();
        assertEquals(BUILT_IN, colour(store, R.id.title_bar));
        GridView skins = grid(store, 0);
        downloadAndUse(skins, 1, StoragePaths.getExternalAppPath("/theme/skin") + "/pink.zip");
        // The store itself takes the new skin's title bar colour at once.
        AppHost.waitFor("the store's title bar in pink", () -> colour(store, R.id.title_bar) == PINK);
        // The plaza tab behind the store is repainted through the theme listener.
        AppHost.waitFor("the plaza title bar in pink", () -> colour(main, R.id.community_title_bar) == PINK);
        // The server's file name carries an _android suffix that the saved zip does not have.
        assertTrue(server.log.contains("/product/static/skin/pink_android.zip"));
        // The choice is kept: a new start shows the pink skin.
        newProcess();
        main = AppHost.launch(MainActivity.class, null);
        // No wait is needed here, because the kept skin is in place as soon as main launches.
        assertEquals(PINK, colour(main, R.id.community_title_bar));
        SkinActivity again = store();
        assertEquals(PINK, colour(again, R.id.title_bar));
        // The first tile is the built-in skin.
        tap(grid(again, 0), 0);
        AppHost.waitFor("the built-in colour", () -> colour(main, R.id.community_title_bar) == BUILT_IN);
        assertEquals(Color.WHITE, ((android.widget.TextView) main.findViewById(R.id.community_title_text)).getCurrentTextColor());
    }

    /**
     * Styles live on pager page 1, which the style tab shows; tile 0 there brings back the
     * built-in colour.
     */
    @Test
    public void aDownloadedStyleGoesOverTheSkin() throws Exception {
        SkinActivity store = store();
        store.findViewById(R.id.style).performClick();
        downloadAndUse(grid(store, 1), 1, StoragePaths.getExternalAppPath("/theme/style") + "/blue.zip");
        AppHost.waitFor("the blue style", () -> colour(main, R.id.community_title_bar) == 0xFF0D47A1);
        tap(grid(store, 1), 0);
        AppHost.waitFor("the built-in style", () -> colour(main, R.id.community_title_bar) == BUILT_IN);
    }

    @Test
    public void aSkinWithoutItsConfigIsRefusedAndAMissingOneFailsToDownload() throws Exception {
        // This zip holds only a colors.xml under green/. Using it after the download shows the
        // refusal toast, deletes the zip and leaves the built-in colour.
        server.startUp.files.put("skin/green_android.zip",
                UpkeepApi.zip("green/colors.xml", "<resources><color name=\"titlebar_back\">#FF2E7D32</color></resources>"));
        // With black's file gone from the stub, tile 2 is expected to end in the download failure
        // toast.
        server.startUp.files.remove("skin/black_android.zip");
        SkinActivity store = store();
        GridView skins = grid(store, 0);
        String zip = StoragePaths.getExternalAppPath("/theme/skin") + "/green.zip";
        downloadAndUse(skins, 4, zip);
        AppHost.waitFor("the refusal", () -> "主题版本过低,使用失败,请下载最新版本主题".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(new File(zip).exists());
        assertEquals(BUILT_IN, colour(main, R.id.community_title_bar));
        tap(skins, 2);
        AppHost.waitFor("the failure", () -> "主题下载失败".equals(ShadowToast.getTextOfLatestToast()));
    }
}
