/*
 * Drives the main screen's plaza tab in Robolectric against the stub server. It checks how the
 * plaza titles in the start-up answer decide which of the read, life and resource pages show and
 * which one opens first. It also checks that each page's rows load and open the next screen with
 * the right extras, and that a failed or empty load shows the retry row. Each test gets the stub
 * server and changes its data before any screen starts. Loads finish asynchronously, so the tests
 * poll with AppHost.waitFor rather than asserting at once.
 */
package com.torvivex.client.plaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.torvivex.client.AppHost;
import com.torvivex.client.activity.DealsListActivity;
import com.torvivex.client.activity.MainActivity;
import com.torvivex.client.activity.RSSDetailActivity;
import com.torvivex.client.activity.ResShareActivity;
import com.torvivex.client.activity.SquareImgListActivity;
import com.torvivex.client.activity5629.R;
import com.torvivex.client.channels.ChannelsTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** The plaza tab of the main screen: its tabs, the read, life and resource pages. */
@RunWith(RobolectricTestRunner.class)
public class PlazaTest {

    /** The main screen with its plaza tab shown. */
    static MainActivity plaza() {
        // A null intent gives the plain launch; the activity is returned so callers can look up
        // the plaza's views by id after the tab tap.
        MainActivity main = AppHost.launch(MainActivity.class, null);
        main.findViewById(R.id.main_tab_plaza).performClick();
        return main;
    }

    /** Taps a tab of the plaza and lets its pager scroll there (the host draws no frames, which
     *  would drive the scroll). */
    static void tab(Activity main, int id) {
        // The tap only sets the pager's target item; the scroll still has to be driven by the loop
        // below.
        main.findViewById(id).performClick();
        ViewPager pages = (ViewPager) main.findViewById(R.id.fling_view);
        AppHost.waitFor("the page", () -> {
            // Each poll advances the pager's scroller by one step.
            pages.computeScroll();
            // The scroll is done when the offset sits exactly on the current page: for item 2 of a
            // 480-pixel-wide pager that is scrollX 960, and item 0 is done at 0 without any
            // scrolling.
            return pages.getScrollX() == pages.getCurrentItem() * pages.getWidth();
        });
    }

    /** Starts the app with these plaza titles in its start-up bundle and opens the plaza. */
    static Activity plazaWithTitles(String titles) throws Exception {
        StubServer server = AppHost.server();
        // The titles are spliced into a JSON array, so callers pass comma-separated objects in
        // Gson's lenient form (unquoted keys, single quotes). The parsed {data:[...]} object is
        // added under plazaTitles to the start-up answer the stub serves.
        server.startUp.startUp.add("plazaTitles", server.gson.fromJson("{data:[" + titles + "]}", JsonObject.class));
        // Unlike plaza(), this goes through AppHost.startApp, and the plaza tab is tapped on
        // whichever screen that returns.
        Activity screen = AppHost.startApp();
        screen.findViewById(R.id.main_tab_plaza).performClick();
        return screen;
    }

    /**
     * Read has status 0, so it is hidden, leaving two pages that take the given names. Apps has
     * index 0 and sits on the resource page, the second of the two shown. So the pager opens on
     * item 1, and the resource list is the one that fills.
     */
    @Test
    public void tabsFollowTheStartUpConfig() throws Exception {
        Activity screen = plazaWithTitles("{id:1,status:0,name:'Read',index:2},{id:2,status:1,name:'Deals',index:1},"
                + "{id:3,status:1,name:'Apps',index:0}");
        assertEquals(View.GONE, screen.findViewById(R.id.read).getVisibility());
        assertEquals("Deals", ((TextView) screen.findViewById(R.id.life)).getText().toString());
        assertEquals("Apps", ((TextView) screen.findViewById(R.id.resource)).getText().toString());
        ViewPager pages = (ViewPager) screen.findViewById(R.id.fling_view);
        assertEquals(2, pages.getAdapter().getCount());
        assertEquals(1, pages.getCurrentItem());
        ListView resources = (ListView) screen.findViewById(R.id.community_res_reslistview);
        AppHost.waitFor("the resources", () -> resources.getCount() > 0);
    }

    /**
     * Index 0 belongs to the hidden Read, so the pager falls back to item 0, the life page, and
     * its plate list is what loads.
     */
    @Test
    public void aHiddenDefaultTabGivesWayToTheFirstShownOne() throws Exception {
        Activity screen = plazaWithTitles("{id:1,status:0,name:'Read',index:0},{id:2,status:1,name:'Deals',index:1},"
                + "{id:3,status:1,name:'Apps',index:2}");
        assertEquals(0, ((ViewPager) screen.findViewById(R.id.fling_view)).getCurrentItem());
        ExpandableListView plates = (ExpandableListView) screen.findViewById(R.id.community_life_explistview);
        AppHost.waitFor("the life plates", () -> plates.getCount() > 0);
    }

    @Test
    public void readModulesShowAndOpenTheirScreens() throws Exception {
        StubServer server = AppHost.server();
        MainActivity main = plaza();
        ListView list = (ListView) main.findViewById(R.id.weixin_reads_res_listview);
        // The module title appearing means the read page's data has arrived.
        AppHost.waitFor("the modules", () -> AppHost.texts(main).contains("Joke of the day"));
        // The joke row shows the first entry of the stub's joke data with its p tags stripped, so
        // the expected text is built with the same regex.
        assertTrue(AppHost.texts(main).contains(server.channels.jokes.get(0).getAsJsonArray("list").get(0)
                .getAsJsonObject().get("content").getAsString().replaceAll("</?p>", "")));
        // Jumping to the last row and running the looper for 100 ms makes the list create the rows
        // further down, which a ListView only builds once they come into view.
        list.setSelection(list.getCount() - 1);
        AppHost.run(100);
        assertTrue(AppHost.texts(main).contains("Tech news"));
        assertTrue(AppHost.texts(main).contains("Robots in the kitchen"));
        // A subscription's article once read shows as read when the page loads again.
        ((View) ChannelsTest.shown(main.getWindow().getDecorView(), "Robots in the kitchen").getParent().getParent()).performClick();
        // Only the started intent is checked here; the article screen itself is never followed.
        assertEquals(RSSDetailActivity.class.getName(), AppHost.nextStarted().getComponent().getClassName());
        // A second main screen in the same process loads the page again, so it reads whatever mark
        // the tap above left.
        MainActivity again = plaza();
        ListView modules = (ListView) again.findViewById(R.id.weixin_reads_res_listview);
        AppHost.waitFor("the modules", () -> AppHost.texts(again).contains("Joke of the day"));
        modules.setSelection(modules.getCount() - 1);
        AppHost.run(100);
        // A read title is drawn in the post_title_click colour instead of its normal one.
        assertEquals(again.getResources().getColor(R.color.post_title_click),
                ((TextView) ChannelsTest.shown(again.getWindow().getDecorView(), "Robots in the kitchen")).getCurrentTextColor());
        // Back on the first screen, the list returns to the top so the picture prompt row is laid
        // out again.
        list.setSelection(0);
        AppHost.run(100);
        main.findViewById(R.id.joy_pic_prompt).performClick();
        Intent square = AppHost.nextStarted();
        assertEquals(SquareImgListActivity.class.getName(), square.getComponent().getClassName());
        // Both ids reach the square screen as string extras, not ints.
        assertEquals("31", square.getStringExtra("meng_id"));
        assertEquals("32", square.getStringExtra("jiong_id"));
    }

    @Test
    public void lifePlateOpensItsDeals() throws Exception {
        AppHost.server();
        MainActivity main = plaza();
        tab(main, R.id.life);
        ExpandableListView plates = (ExpandableListView) main.findViewById(R.id.community_life_explistview);
        // getChildAt only indexes rows that are laid out, so the wait holds until a third row
        // exists to click.
        AppHost.waitFor("the plates", () -> plates.getChildCount() > 2);
        assertTrue(AppHost.texts(main).contains("Hot pot offers nearby"));
        plates.getChildAt(2).performClick();
        Intent deals = AppHost.nextStarted();
        assertEquals(DealsListActivity.class.getName(), deals.getComponent().getClassName());
        // The plate's id and title are passed as string extras.
        assertEquals("12", deals.getStringExtra("id"));
        assertEquals("Noodles", deals.getStringExtra("title"));
    }

    @Test
    public void resourceTapIsCountedAndOpensItsPage() throws Exception {
        StubServer server = AppHost.server();
        MainActivity main = plaza();
        tab(main, R.id.resource);
        ListView list = (ListView) main.findViewById(R.id.community_res_reslistview);
        AppHost.waitFor("the resources", () -> AppHost.texts(main).contains("City guide"));
        View row = null;
        // Only rows that are currently laid out are searched; if no title matches, row stays null
        // and the next line fails.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = (TextView) list.getChildAt(i).findViewById(R.id.community_res_item_title);
            if (title != null && "City guide".equals(title.getText().toString())) {
                row = list.getChildAt(i);
            }
        }
        // Before the tap, the label shows the stub's download count of 20 followed by a fixed
        // suffix.
        assertEquals("20次浏览", ((TextView) row.findViewById(R.id.community_res_item_download)).getText().toString());
        row.findViewById(R.id.community_res_item_perform).performClick();
        // The tap is first counted on the server, where resource 2 goes from 20 to 21; the row's
        // label then shows 21 without a reload.
        AppHost.waitFor("the count", () -> "21".equals(server.plaza.resource("2").get("downloads").getAsString()));
        assertEquals("21次浏览", ((TextView) row.findViewById(R.id.community_res_item_download)).getText().toString());
        // The same tap that was counted also opens the share screen, which is followed from what
        // was started.
        Activity page = AppHost.follow("the resource page");
        assertTrue(page instanceof ResShareActivity);
        assertEquals("City guide", ((TextView) page.findViewById(R.id.title_text)).getText().toString());
        // Nothing is rendered, so the page's URL is read from the web view's Robolectric shadow.
        assertEquals("http://www.example.com/guide",
                org.robolectric.Shadows.shadowOf((android.webkit.WebView) page.findViewById(R.id.res_share_webview))
                        .getLastLoadedUrl());
    }

    @Test
    public void readPageLoadErrorOffersARetry() throws Exception {
        StubServer server = AppHost.server();
        // Every getRead request answers 500 with an empty body until reset.
        server.product("getRead", req -> new StubServer.Raw(500, new byte[0]));
        MainActivity main = plaza();
        // The hint and retry row are looked up inside the read page only, because the resource
        // page uses the same ids.
        View page = (View) main.findViewById(R.id.weixin_reads_res_listview).getParent();
        TextView hint = (TextView) page.findViewById(R.id.plaza_load_data_textView);
        AppHost.waitFor("the error", () -> main.getString(R.string.load_error_tv).equals(hint.getText().toString()));
        // reset brings back the normal answers, so the retry's request succeeds.
        server.reset();
        page.findViewById(R.id.plaza_load_data_view).performClick();
        AppHost.waitFor("the modules", () -> AppHost.texts(main).contains("Joke of the day"));
        // After a good load, the retry row is GONE, not just invisible.
        assertEquals(View.GONE, page.findViewById(R.id.plaza_load_data_view).getVisibility());
    }

    @Test
    public void noResourcesShowsTheErrorRow() throws Exception {
        StubServer server = AppHost.server();
        // An empty resource list is treated by the page the same way as a failed load.
        server.plaza.resources.clear();
        MainActivity main = plaza();
        tab(main, R.id.resource);
        // On the resource page, the page view is two levels above the list, one more than on the
        // read page.
        View page = (View) main.findViewById(R.id.community_res_reslistview).getParent().getParent();
        TextView hint = (TextView) page.findViewById(R.id.plaza_load_data_textView);
        AppHost.waitFor("the error", () -> main.getString(R.string.load_error_tv).equals(hint.getText().toString()));
        assertTrue(AppHost.texts(main).contains(main.getString(R.string.load_error_tv)));
    }
}
