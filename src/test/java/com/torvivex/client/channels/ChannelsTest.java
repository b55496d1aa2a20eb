/*
 * Drives the plaza's channel screens end to end under Robolectric against a StubServer, checking
 * what each screen shows, which requests reach the server and which intents it starts. The static
 * helpers are shared: readPage opens the plaza tab, scrollDown and pull move lists, shown finds a
 * view by its exact text, webData reads what a pager page loaded, and squareList opens the picture
 * square on its second tab. Most tests call AppHost.server() first, then change the server's
 * channel data or replies mid-test and wait on the screen or on server.log to see the effect.
 */
package com.torvivex.client.channels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.torvivex.client.AppHost;
import com.torvivex.client.activity.JokeActivity;
import com.torvivex.client.activity.MainActivity;
import com.torvivex.client.activity.RSSDetailActivity;
import com.torvivex.client.activity.RSSListActivity;
import com.torvivex.client.activity.SquareImgDetailActivity;
import com.torvivex.client.activity.SquareImgListActivity;
import com.torvivex.client.activity.StarFortuneActivity;
import com.torvivex.client.activity.wxapi.WXEntryActivity;
import com.torvivex.client.activity5629.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The plaza's channels, reached from its read page: subscriptions, jokes, horoscope, pictures. */
@RunWith(RobolectricTestRunner.class)
public class ChannelsTest {

    /** The main screen's plaza tab with its read page loaded. */
    static MainActivity readPage() {
        MainActivity main = AppHost.launch(MainActivity.class, null);
        main.findViewById(R.id.main_tab_plaza).performClick();
        // The plaza counts as loaded once the joke entry's text is on screen; callers rely on this
        // before they click any channel.
        AppHost.waitFor("the read page", () -> AppHost.texts(main).contains("Joke of the day"));
        return main;
    }

    /** Scrolls the read page's list to its end, where the subscriptions are. */
    static void scrollDown(MainActivity main) {
        ListView list = (ListView) main.findViewById(R.id.weixin_reads_res_listview);
        // getCount counts header and footer views too, so count - 1 always selects the very last
        // row, whatever those extra views are.
        list.setSelection(list.getCount() - 1);
        // Lets the scroll settle before the caller looks for rows that were off screen.
        AppHost.run(100);
    }

    /** The view on screen showing a text. */
    public static View shown(View root, String text) {
        // Depth-first search that returns the first view, in child order, whose text equals the
        // string exactly; a partial match does not count.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = shown(((ViewGroup) root).getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        // Null when nothing under root shows the text, so a caller that dereferences the result
        // fails right there.
        return null;
    }

    static String webData(View page) {
        // Reads the last loadDataWithBaseURL call that Robolectric recorded for the page's
        // web_view; the tests treat a non-null value as the article having been rendered.
        org.robolectric.shadows.ShadowWebView.LoadDataWithBaseURL data =
                shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadDataWithBaseURL();
        // Null until the page has loaded anything, which is why the tests poll on it with waitFor.
        return data == null ? null : data.data;
    }

    @Test
    public void subscriptionListsItsArticlesAndLoadsAgain() throws Exception {
        StubServer server = AppHost.server();
        MainActivity main = readPage();
        scrollDown(main);
        ((View) shown(main.getWindow().getDecorView(), "Tech news").getParent()).performClick();
        Activity list = AppHost.follow("the subscription");
        assertTrue(list instanceof RSSListActivity);
        AppHost.waitFor("the articles", () -> AppHost.texts(list).contains("Robots in the kitchen"));
        assertTrue(AppHost.texts(list).contains("A faster phone chip"));
        // Copies an existing article so the added one carries every field a row needs, changing
        // only its id and title; deepCopy leaves the stored original untouched.
        JsonObject article = server.channels.subscriptions.get(0).getAsJsonArray("articles").get(0).getAsJsonObject().deepCopy();
        article.addProperty("id", "80");
        article.addProperty("title", "Phones that fold");
        server.channels.subscriptions.get(0).getAsJsonArray("articles").add(article);
        // The reload button fetches the feed again, and the new title appearing shows the list was
        // refreshed from the server.
        list.findViewById(R.id.reload).performClick();
        AppHost.waitFor("the new article", () -> AppHost.texts(list).contains("Phones that fold"));
        // The reload ends the header's loading state, so a later pull loads the list again.
        JsonObject next = article.deepCopy();
        next.addProperty("id", "82");
        next.addProperty("title", "Screens you can roll up");
        server.channels.subscriptions.get(0).getAsJsonArray("articles").add(next);
        // Second refresh, this time made by the pull gesture on the article list.
        pull((ListView) list.findViewById(R.id.rss_list_view));
        AppHost.waitFor("the article after the pull", () -> AppHost.texts(list).contains("Screens you can roll up"));
    }

    @Test
    public void swipingLoadsTheNextArticle() throws Exception {
        StubServer server = AppHost.server();
        // Opens the list screen directly with these extras: feed id 3, its title and mark wx.
        Intent open = new Intent();
        open.putExtra("id", "3");
        open.putExtra("title", "Tech news");
        open.putExtra("mark", "wx");
        Activity list = AppHost.launch(RSSListActivity.class, open);
        ListView rows = (ListView) list.findViewById(R.id.rss_list_view);
        AppHost.waitFor("the articles", () -> AppHost.texts(list).contains("A faster phone chip"));
        View first = shown(rows, "A faster phone chip");
        int position = rows.getPositionForView(first);
        // getChildAt indexes only visible children, so the adapter position is shifted by the
        // first visible position; for example, position 5 with rows 2 onward on screen gives child
        // 3.
        rows.performItemClick(rows.getChildAt(position - rows.getFirstVisiblePosition()), position, position);
        Activity detail = AppHost.follow("the article");
        assertTrue(detail instanceof RSSDetailActivity);
        ViewPager pager = (ViewPager) detail.findViewById(R.id.torvivexViewPager);
        // Page 0 holds the tapped article, and its body is checked once the web view has data.
        AppHost.waitFor("the article", () -> webData(pager.getChildAt(0)) != null);
        assertTrue(webData(pager.getChildAt(0)).contains("The new chip is twice as fast."));
        assertEquals("Tech news", ((TextView) detail.findViewById(R.id.title_text)).getText().toString());
        // Swiping to page 1 loads the neighbouring article, which shows up both in page 1's data
        // and in an rssDetail request for id 78.
        pager.setCurrentItem(1);
        AppHost.waitFor("the next article", () -> webData(pager.getChildAt(1)) != null);
        assertTrue(webData(pager.getChildAt(1)).contains("A lab shows a cell that lasts seven days."));
        assertTrue(server.log.stream().anyMatch(l -> l.contains("rssDetail") && l.contains("id=78")));
        detail.findViewById(R.id.send).performClick();
        Intent share = AppHost.nextStarted();
        assertEquals(WXEntryActivity.class.getName(), share.getComponent().getClassName());
        // The share link is built from id 78, the article that was swiped to, not the one that was
        // tapped.
        assertTrue(share.getStringExtra("shareUrl").endsWith("/78.html"));
    }

    @Test
    public void jokesPageOnAtTheEndOfTheList() throws Exception {
        StubServer server = AppHost.server();
        MainActivity main = readPage();
        main.findViewById(R.id.plaza_joy_text_layout).performClick();
        Activity jokes = AppHost.follow("the jokes");
        assertTrue(jokes instanceof JokeActivity);
        ListView list = (ListView) jokes.findViewById(R.id.joke_list);
        // The first page holds 10 jokes; selecting row 9, the last, brings in the next page, which
        // adds 2 for a count of 12.
        AppHost.waitFor("the first page", () -> list.getCount() == 10);
        assertTrue(AppHost.texts(jokes).contains("Doctor"));
        list.setSelection(9);
        AppHost.waitFor("the second page", () -> list.getCount() == 12);
        // The page request carries p=2 together with the joke id 12.
        assertTrue(server.log.stream().anyMatch(l -> l.contains("/joke?") && l.contains("p=2") && l.contains("id=12")));
    }

    @Test
    public void jokesOfTodayComeFromTheCache() throws Exception {
        StubServer server = AppHost.server();
        Intent open = new Intent().putExtra("jokeId", "12");
        Activity first = AppHost.launch(JokeActivity.class, open);
        AppHost.waitFor("the jokes", () -> AppHost.texts(first).contains("Doctor"));
        // Gives the first screen time to store the jokes before the server's data changes.
        AppHost.run(500);
        // Renaming the server's first joke and clearing the log lets the second launch reveal
        // whether it read from the server or from the cache.
        server.channels.jokes.get(0).getAsJsonArray("list").get(0).getAsJsonObject().addProperty("title", "Dentist");
        server.log.clear();
        Activity again = AppHost.launch(JokeActivity.class, open);
        AppHost.waitFor("the jokes", () -> AppHost.texts(again).contains("Doctor"));
        // No request at all and the old title still shown, so the second launch was served wholly
        // from the cache.
        assertTrue(server.log.isEmpty());
    }

    @Test
    public void horoscopeOpensOnTheSignTappedAndShares() throws Exception {
        AppHost.server();
        MainActivity main = readPage();
        main.findViewById(R.id.horoscope_leo).performClick();
        Activity stars = AppHost.follow("the horoscope");
        assertTrue(stars instanceof StarFortuneActivity);
        ListView list = (ListView) stars.findViewById(R.id.star_fortune_list);
        // Tapping Leo should open all 12 signs, scrolled so that Leo's row, position 4, is the
        // first one visible.
        AppHost.waitFor("the sign tapped", () -> list.getCount() == 12 && list.getFirstVisiblePosition() == 4);
        assertTrue(AppHost.texts(stars).contains("Gold"));
        // getChildAt(0) is the first visible row, which is Leo's, so this shares Leo's horoscope.
        list.getChildAt(0).findViewById(R.id.start_share_icon).performClick();
        Intent share = AppHost.nextStarted();
        assertEquals(WXEntryActivity.class.getName(), share.getComponent().getClassName());
        assertEquals("Leo", share.getStringExtra("shareTitle"));
        assertTrue(share.getStringExtra("shareUrl").endsWith("/20151001.html#sz"));
    }

    @Test
    public void horoscopeLoadErrorOffersARetry() throws Exception {
        StubServer server = AppHost.server();
        // Every horoscope request now gets status 500 with an empty body, so the screen's first
        // load fails.
        server.product("getHoroscopePath", req -> new StubServer.Raw(500, new byte[0]));
        Activity stars = AppHost.launch(StarFortuneActivity.class, new Intent());
        TextView hint = (TextView) stars.findViewById(R.id.load_tv);
        AppHost.waitFor("the error", () -> stars.getString(R.string.load_error_tv).equals(hint.getText().toString()));
        // Normal replies are restored before the hint area is tapped, so the retry succeeds and
        // fills in all 12 signs.
        server.reset();
        stars.findViewById(R.id.load_layout).performClick();
        ListView list = (ListView) stars.findViewById(R.id.star_fortune_list);
        AppHost.waitFor("the signs", () -> list.getCount() == 12);
    }

    /** The picture square from the read page's daily pictures, on its "cute" tab. */
    static Activity squareList() {
        MainActivity main = readPage();
        // The daily-pictures prompt opens the square, and img_2_rb switches it to the second tab
        // before the first page is awaited.
        main.findViewById(R.id.joy_pic_prompt).performClick();
        Activity square = AppHost.follow("the picture square");
        assertTrue(square instanceof SquareImgListActivity);
        square.findViewById(R.id.img_2_rb).performClick();
        ListView grid = (ListView) square.findViewById(R.id.list_2_grid);
        AppHost.waitFor("the first page", () -> AppHost.texts(square).contains("Sleepy cat"));
        return square;
    }

    /** Rows of the picture grid, two pictures a row. */
    static int rows(ListView grid) {
        // Adapter count minus header and footer views leaves only the data rows; for example, an
        // adapter count of 5 with one header and one footer gives 3 rows.
        return grid.getAdapter().getCount() - grid.getHeaderViewsCount() - grid.getFooterViewsCount();
    }

    /** Pulls the list down from its top and lets go. */
    static void pull(ListView list) {
        long t = android.os.SystemClock.uptimeMillis();
        // Every event shares one timestamp, and the gesture starts 10 px from the top so the list
        // sees a downward drag that begins at its top.
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 100, 10, 0));
        // 41 moves in 50 px steps, from y 10 to 2010, drag 2000 px in total.
        for (int y = 10; y <= 2010; y += 50) {
            list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        // Lifting at the last move's position ends the gesture; nothing waits here, so callers
        // wait for its result themselves.
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_UP, 100, 2010, 0));
    }

    @Test
    public void pictureSquareLoadsTheNextPage() throws Exception {
        StubServer server = AppHost.server();
        Activity square = squareList();
        ListView grid = (ListView) square.findViewById(R.id.list_2_grid);
        // The first page of the second tab fills three grid rows.
        assertEquals(3, rows(grid));
        grid.setSelection(grid.getCount() - 1);
        // Scrolling to the end brings the load-more footer into the tree so its containing row can
        // be found and clicked.
        AppHost.run(100);
        ((View) grid.findViewById(R.id.load_more).getParent()).performClick();
        AppHost.waitFor("the second page", () -> rows(grid) == 4);
        // The next page is fetched for the tab's id 31 with p=2, and it adds one row.
        assertTrue(server.log.stream().anyMatch(l -> l.contains("getPicList") && l.contains("id=31") && l.contains("p=2")));
        square.findViewById(R.id.img_1_rb).performClick();
        // The other tab has its own content of two rows, so the grid follows the chosen tab.
        AppHost.waitFor("the other tab", () -> rows(grid) == 2);
    }

    @Test
    public void aVoteIsCountedOnTheServerAndShown() throws Exception {
        StubServer server = AppHost.server();
        Activity square = squareList();
        ListView grid = (ListView) square.findViewById(R.id.list_2_grid);
        // 12 is the vote count shown before voting.
        assertTrue(AppHost.texts(square).contains("12"));
        // findViewById returns the first match in the tree, so this opens the first picture in the
        // grid.
        grid.findViewById(R.id.first_click_block).performClick();
        Activity detail = AppHost.follow("the picture");
        assertTrue(detail instanceof SquareImgDetailActivity);
        AppHost.waitFor("the picture", () -> AppHost.texts(detail).contains("Sleepy cat"));
        ListView rows = (ListView) detail.findViewById(R.id.list_detail);
        // The comments sit at the end of the detail list, so it is scrolled there before they are
        // checked.
        rows.setSelection(rows.getCount() - 1);
        AppHost.run(100);
        assertTrue(AppHost.texts(detail).contains("So cute!"));
        View like = shown(detail.getWindow().getDecorView(), "Like");
        like.performClick();
        // The vote is confirmed on the server: picture 900's digg field goes from 12 to 13.
        AppHost.waitFor("the vote", () -> "13".equals(server.channels.picture("900").get("digg").getAsString()));
        // After a vote the button's background is the already-voted drawable.
        assertEquals(R.drawable.favour_yet_btn, shadowOf(like.getBackground()).getCreatedFromResId());
        like.performClick();
        // A second tap only shows the favour_yet toast, and the server count stays at 13, so no
        // second vote is sent.
        assertEquals(detail.getString(R.string.favour_yet), ShadowToast.getTextOfLatestToast());
        assertEquals("13", server.channels.picture("900").get("digg").getAsString());
        // Pulling the square's grid reloads it, and the count 13 replaces 12.
        pull(grid);
        AppHost.waitFor("the new count", () -> AppHost.texts(square).contains("13"));
    }
}
