/*
 * Covers the feed tab of MainActivity against the StubServer: the focus list of threads, its
 * category menu, the ad carousel above it, and the cached list used when the server fails. rows()
 * strips header and footer views, so its count can be compared with the stub's thread store, and
 * most tests wait for that match before acting. Cached lists carry over between launches. One test
 * fills the cache and then fails the server; another empties the cache first so that the failure
 * shows the retry view.
 */
package com.torvivex.client.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.torvivex.client.AppHost;
import com.torvivex.client.activity.MainActivity;
import com.torvivex.client.activity.ThreadDetailActivity;
import com.torvivex.client.activity5629.R;
import com.torvivex.client.forum.ForumScreens;
import com.torvivex.client.view.RecommendGallery;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import stubserver.StubServer;
import unnamed.ForumCacheTable;

/** The feed tab of the main screen: the focus lists and the ad carousel above them. */
@RunWith(RobolectricTestRunner.class)
public class FeedTest {

    /** Rows of the feed list that are threads (below the pull header and the ad header). */
    static int rows(ListView list) {
        // No adapter means nothing has loaded yet, which counts as 0 rows. Otherwise headers and
        // footers are taken off: for example, 6 adapter items with 2 headers and 1 footer leave 3
        // thread rows.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount()
                - list.getFooterViewsCount();
    }

    @Test
    public void newThreadLeadsTheNewCategoryAndOpens() throws Exception {
        StubServer server = AppHost.server();
        server.forum.addThread(server.users.byName("bob"), "3", "0", "Fresh from the press", "Just posted.");
        MainActivity main = AppHost.launch(MainActivity.class, null);
        ListView list = (ListView) main.findViewById(R.id.right_list);
        // The first launch lists every stored thread, the one just added included.
        AppHost.waitFor("the feed rows", () -> rows(list) == server.forum.threads.size());
        assertTrue(AppHost.texts(main).contains("Fresh from the press"));
        // The default category asks the server with order=new.
        assertTrue(server.log.stream().anyMatch(l -> l.contains("order=new")));

        int first = list.getHeaderViewsCount();
        // The first thread sits right after the header views, so its adapter position equals the
        // header count; getChildAt counts only rows on screen, hence the first visible position is
        // subtracted.
        list.performItemClick(list.getChildAt(first - list.getFirstVisiblePosition()), first, first);
        Intent detail = AppHost.nextStarted();
        assertEquals(ThreadDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail gets the list's tids and a position into them; the tapped first row must be
        // the thread added last, so the newest thread leads the list.
        assertEquals(server.forum.threads.get(server.forum.threads.size() - 1).get("tid").getAsString(),
                detail.getStringArrayListExtra("tids").get(detail.getIntExtra("position", -1)));
        // The row read stays grey when a pull loads the list again.
        server.log.clear();
        // The log was cleared just before, so the wait below sees only the request made by this
        // pull.
        ForumScreens.pullDown(list);
        AppHost.waitFor("the list again", () -> server.log.stream().anyMatch(l -> l.contains("order=new")));
        // The extra 300 ms gives the reloaded rows time to be rebuilt before the title colour is
        // read.
        AppHost.run(300);
        TextView title = list.getChildAt(first - list.getFirstVisiblePosition()).findViewById(R.id.post_title);
        assertEquals(main.getResources().getColor(R.color.post_title_click), title.getCurrentTextColor());
    }

    @Test
    public void adClickIsCountedAndOpensItsThread() throws Exception {
        StubServer server = AppHost.server();
        MainActivity main = AppHost.launch(MainActivity.class, null);
        RecommendGallery gallery = (RecommendGallery) main.findViewById(R.id.recommend_gallery);
        AppHost.waitFor("the ads", () -> gallery.getAdapter() != null && gallery.getChildCount() > 0);
        // The carousel turns by itself: go to its first ad (positions repeat the three ads).
        int pos = gallery.getSelectedItemPosition() / 3 * 3;
        gallery.setSelection(pos);
        AppHost.waitFor("the first ad", () -> AppHost.texts(main).contains("Featured: Hello world"));
        gallery.performItemClick(gallery.getSelectedView(), pos, pos);
        // Clicks are counted per ad id, and the count for "1" must be exactly 1, so one tap counts
        // once.
        AppHost.waitFor("the click count", () -> server.feed.clicks.getOrDefault("1", 0) == 1);
        Intent detail = AppHost.nextStarted();
        assertEquals(ThreadDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(Arrays.asList("101"), detail.getStringArrayListExtra("tids"));
    }

    @Test
    public void cachedFeedShowsFirstWhenTheServerFails() throws Exception {
        StubServer server = AppHost.server();
        // This launch runs while the server still works, so the feed is loaded and cached.
        ListView first = (ListView) AppHost.launch(MainActivity.class, null).findViewById(R.id.right_list);
        AppHost.waitFor("the feed rows", () -> rows(first) == server.forum.threads.size());
        // From here on, every request to the focus list path answers 500 with an empty body.
        server.forum("focusListPath", req -> new StubServer.Raw(500, new byte[0]));
        MainActivity main = AppHost.launch(MainActivity.class, null);
        ListView list = (ListView) main.findViewById(R.id.right_list);
        AppHost.waitFor("the refresh to fail", () -> ShadowToast.showedToast(
                main.getString(R.string.not_net_and_refresh_failure)));
        // Although the refresh failed, the list keeps the cached rows, as many as the store holds.
        assertEquals(server.forum.threads.size(), rows(list));
        assertTrue(AppHost.texts(main).contains("Mountain trip next week"));
    }

    @Test
    public void failedFeedWithoutCacheOffersARetry() throws Exception {
        StubServer server = AppHost.server();
        // The database handle is static and outlives earlier tests: start with no cached lists.
        ForumCacheTable.countForum(RuntimeEnvironment.getApplication());
        server.forum("focusListPath", req -> new StubServer.Raw(500, new byte[0]));
        MainActivity main = AppHost.launch(MainActivity.class, null);
        // The retry views are siblings of the list, so they are looked up from the list's parent.
        View feed = (View) main.findViewById(R.id.right_list).getParent();
        TextView retry = (TextView) feed.findViewById(R.id.click_to_refresh_text);
        AppHost.waitFor("the retry text", () -> retry.getVisibility() == View.VISIBLE);
        assertEquals(main.getString(R.string.load_error_tv), retry.getText().toString());
        // reset puts back the stub's normal answers, so the retry tap that follows can succeed.
        server.reset();
        feed.findViewById(R.id.click_to_refresh).performClick();
        ListView list = (ListView) main.findViewById(R.id.right_list);
        AppHost.waitFor("the feed rows", () -> rows(list) == server.forum.threads.size());
        // A successful load hides the retry text again.
        assertEquals(View.GONE, retry.getVisibility());
    }

    @Test
    public void pictureCategoryListsThreadsWithPictures() throws Exception {
        StubServer server = AppHost.server();
        MainActivity main = AppHost.launch(MainActivity.class, null);
        ListView list = (ListView) main.findViewById(R.id.right_list);
        AppHost.waitFor("the feed rows", () -> rows(list) == server.forum.threads.size());
        main.findViewById(R.id.main_focus_type).performClick();
        // The category button opens a popup whose content is a ListView; item 4 of it is the
        // picture category.
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        menu.performItemClick(null, 4, 4);
        // Only one stored thread has pictures, so the list shrinks to one row; the request uses
        // order=pic and the button takes the category's label.
        AppHost.waitFor("the picture list", () -> rows(list) == 1);
        assertEquals("图文列表", ((TextView) main.findViewById(R.id.main_focus_type)).getText().toString());
        assertTrue(AppHost.texts(main).contains("Sunset at the river"));
        assertTrue(server.log.stream().anyMatch(l -> l.contains("order=pic")));
    }
}
