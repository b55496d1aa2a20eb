/*
 * Drives the forum's boards tab and the screens it opens: the board tree, a board's paged thread
 * list, favourites, the title menu's sub-boards and thread types, and the search screen. setUp
 * starts the StubServer before each test. ForumScreens helpers open the tab, open boards by name,
 * pull lists and hand a finished screen's result back to the screen that started it. Tests act
 * through taps and then wait for texts, toasts, the stub's stored records or its request log,
 * because the screens load in the background.
 */
package com.torvivex.client.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.torvivex.client.AppHost;
import com.torvivex.client.activity.LoginActivity;
import com.torvivex.client.activity.MainActivity;
import com.torvivex.client.activity.ThreadDetailActivity;
import com.torvivex.client.activity5629.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.StubServer;
import unnamed.DeviceInfo;
import unnamed.ForumCacheTable;
import unnamed.PrefsUtils;

/** Forum jobs D1-D5 from the boards tab: boards, a board's threads, favourites, sub-boards and
 *  thread types, search. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BoardsTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // Started before every test, so every screen a test opens has a server to load from.
        server = AppHost.server();
    }

    /** The boards tab lists the server's groups and boards; a pull refreshes it, and when the
     *  server refuses later, the list comes from the cache and the refusal shows. */
    @Test
    public void boardListComesFromServerThenFromCache() {
        MainActivity main = ForumScreens.boardsTab();
        List<String> texts = AppHost.texts(main);
        // Passing the texts as the message prints everything on screen when one of the names is
        // missing.
        assertTrue(texts.toString(), texts.containsAll(List.of("General", "Chat", "News", "Hobbies", "Travel")));

        // A thread posted today shows as the board's count after a pull.
        server.forum.addThread(server.users.byName("bob"), "3", "", "Opening hours", "We open at nine.");
        ExpandableListView list = main.findViewById(R.id.home_expandableListView);
        ForumScreens.pullDown(list);
        // The new thread in board 3 turns that board's count into "1".
        AppHost.waitFor("the refreshed count", () -> AppHost.texts(main).contains("1"));

        // From now on the tree request answers with error code "1" and a message. The tab shows
        // the message as a toast and still lists the boards from its cache.
        server.forum("forumListTreePath", req -> StubServer.error("1", "Closed for maintenance"));
        MainActivity again = ForumScreens.boardsTab();
        AppHost.waitFor("the refusal", () -> ShadowToast.showedToast("Closed for maintenance"));
        assertTrue(AppHost.texts(again).contains("Travel"));
    }

    /** A board's threads come a page of 20 at a time, newest first, with the threads the
     *  server stored; a row opens the thread and is kept for the reading history. */
    @Test
    public void threadListPagesThroughBoard() {
        // Board 5 already holds one thread, and these 21 make 22: the first page shows 20, newest
        // first, so "Trip 21" is on it, and the second page adds the last 2.
        for (int i = 1; i <= 21; i++) {
            server.forum.addThread(server.users.byName("bob"), "5", "", "Trip " + i, "Day " + i);
        }
        Activity board = ForumScreens.openBoard(ForumScreens.boardsTab(), "Travel");
        ListView list = board.findViewById(R.id.posts_listview);
        assertEquals(20, ForumScreens.rows(list));
        assertTrue(AppHost.texts(board).contains("Trip 21"));

        HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
        // The footer is the adapter's last item, and getView on it gives the footer view itself;
        // tapping it asks for the next page.
        View footer = adapter.getView(adapter.getCount() - 1, null, list);
        footer.performClick();
        AppHost.waitFor("the second page", () -> ForumScreens.rows(list) == 22);
        // A third tap finds nothing more and the footer shows the load_over text.
        footer.performClick();
        assertTrue(ForumScreens.shows(footer, board.getString(R.string.load_over)));

        // Takes any intent started earlier off the queue, so the next one read is the row's.
        AppHost.nextStarted();
        ForumScreens.clickRow(list, "Trip 21");
        Intent thread = AppHost.nextStarted();
        assertEquals(ThreadDetailActivity.class.getName(), thread.getComponent().getClassName());
        String tid = thread.getStringArrayListExtra("tids").get(thread.getIntExtra("position", -1));
        assertEquals("Trip 21", server.forum.thread(tid).get("subject").getAsString());
        // The opened thread is kept in the cache under the key base URL + "tid=" + its id.
        assertNotNull(ForumCacheTable.findForumByCid(board, DeviceInfo.getBaseUrl() + "tid=" + tid));
    }

    /** A token the server no longer knows is dropped and the list asks to log in. */
    @Test
    public void rejectedTokenAsksToLogIn() throws Exception {
        AppHost.login("alice", "secret1");
        MainActivity main = ForumScreens.boardsTab();
        // reset forgets the logged-in session on the server side, so the board's request is
        // refused.
        server.reset();
        AppHost.nextStarted();
        ForumScreens.clickRow(main.findViewById(R.id.home_expandableListView), "News");
        Activity board = AppHost.follow("the thread list");
        AppHost.waitFor("the login hint", () -> AppHost.texts(board).contains(board.getString(R.string.login_tip)));
        // The refused token is emptied on the client as well.
        assertEquals("", PrefsUtils.getToken(board));
    }

    /** A logged-in user adds a board to the favourites, sees it under the favourite boards,
     *  and takes it out again. */
    @Test
    public void favouriteAndUnfavouriteBoard() throws Exception {
        AppHost.login("alice", "secret1");
        MainActivity main = ForumScreens.boardsTab();
        Activity board = ForumScreens.openBoard(main, "News");
        board.findViewById(R.id.post_list_save).performClick();
        AppHost.waitFor("the favourite", () -> "Board added to your favourites".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject fav = server.forum.favourites.get(0);
        // The stored favourite records user id 1 and board id 3, the News board.
        assertEquals("1", fav.get("uid").getAsString());
        assertEquals("3", fav.get("id").getAsString());

        main.findViewById(R.id.main_forum_bar_type_text).performClick();
        // Item 1 of the tab's type menu switches to the favourite boards, which list News but not
        // Chat.
        ForumScreens.pickMenu(1);
        AppHost.waitFor("the favourite boards", () -> AppHost.texts(main).contains("News"));
        assertFalse(AppHost.texts(main).contains("Chat"));

        // Counting fav_forums requests first lets the wait know the reopened board has asked
        // whether it is a favourite. The 200 ms pause lets that answer settle, so the tap removes
        // the favourite instead of adding it.
        long asked = favouritesAsked();
        Activity again = ForumScreens.openBoard(main, "News");
        AppHost.waitFor("the favourites", () -> favouritesAsked() > asked);
        AppHost.run(200);
        again.findViewById(R.id.post_list_save).performClick();
        AppHost.waitFor("the removal", () -> "Removed from your favourites".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.forum.favourites.isEmpty());
    }

    /** Without a login the favourite and "write" buttons ask to log in first. */
    @Test
    public void favouriteAndWritingNeedLogin() {
        Activity board = ForumScreens.openBoard(ForumScreens.boardsTab(), "Chat");
        board.findViewById(R.id.post_list_save).performClick();
        assertEquals(board.getString(R.string.login_tip), ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), AppHost.nextStarted().getComponent().getClassName());
        // The tap without a login toasts, starts LoginActivity and stores no favourite.
        assertTrue(server.forum.favourites.isEmpty());
        board.findViewById(R.id.post_list_write_post).performClick();
        assertEquals(LoginActivity.class.getName(), AppHost.nextStarted().getComponent().getClassName());
    }

    /** The title menu's thread types and sub-boards narrow the list to what was chosen. */
    @Test
    public void threadTypesAndSubBoards() {
        Activity board = ForumScreens.openBoard(ForumScreens.boardsTab(), "Chat");
        ListView list = board.findViewById(R.id.posts_listview);
        // Before any filter, Chat lists its two threads.
        assertEquals(2, ForumScreens.rows(list));

        board.findViewById(R.id.post_list_title).performClick();
        // Item 2 of the title menu opens the thread types screen; the chosen type comes back as
        // that screen's result.
        ForumScreens.pickMenu(2);
        Activity types = AppHost.follow("the thread types");
        assertTrue(AppHost.texts(types).containsAll(List.of("All", "Discussion", "Questions")));
        ForumScreens.clickText(types, "Questions");
        ForumScreens.returnResult(types, board);
        // Questions narrows the two threads to the one asking about noodles.
        AppHost.waitFor("the questions", () -> ForumScreens.rows(list) == 1
                && AppHost.texts(board).contains("Where is the best noodle shop?"));

        board.findViewById(R.id.post_list_title).performClick();
        // Item 1 of the title menu opens the sub-boards; Photos holds the single river thread.
        ForumScreens.pickMenu(1);
        Activity subs = AppHost.follow("the sub-boards");
        ForumScreens.clickRow(subs.findViewById(R.id.plate_sub_list), "Photos");
        ForumScreens.returnResult(subs, board);
        AppHost.waitFor("the sub-board's threads", () -> AppHost.texts(board).contains("Sunset at the river"));
        assertEquals(1, ForumScreens.rows(list));
    }

    /** The boards tab's search bar finds the stored thread that holds the words and not the
     *  others; no match and no words show the code's own answers. */
    @Test
    public void searchFindsStoredThreads() {
        MainActivity main = ForumScreens.boardsTab();
        // The first tap opens the search bar, and the second, after the words are in, sends the
        // search.
        main.findViewById(R.id.main_forum_bar_search_btn).performClick();
        ((EditText) main.findViewById(R.id.main_forum_bar_search_input_text)).setText("noodle");
        main.findViewById(R.id.main_forum_bar_search_btn).performClick();
        Activity search = AppHost.follow("the search screen");
        AppHost.waitFor("the results", () -> AppHost.texts(search).contains("Where is the best noodle shop?"));
        assertFalse(AppHost.texts(search).contains("Hello world"));
        ForumScreens.clickRow(search.findViewById(R.id.myinfo_list), "Where is the best noodle shop?");
        Intent thread = AppHost.nextStarted();
        // The result row opens thread 102 as a one-item tids list.
        assertEquals(List.of("102"), thread.getStringArrayListExtra("tids"));

        EditText words = search.findViewById(R.id.title_edit);
        // Each word matches a different stored thread but no thread holds both, so the search
        // shows the no-data text.
        words.setText("mountain river");
        search.findViewById(R.id.title_text).performClick();
        AppHost.waitFor("no match", () -> AppHost.texts(search).contains(search.getString(R.string.search_no_data)));

        words.setText(" ");
        // A blank entry sends nothing and only toasts for a proper search condition.
        search.findViewById(R.id.title_text).performClick();
        assertEquals(search.getString(R.string.please_input_right_searching_condition),
                ShadowToast.getTextOfLatestToast());

        // Back from the search screen closes the boards tab's search bar.
        search.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ForumScreens.returnResult(search, main);
        assertEquals(View.GONE, main.findViewById(R.id.main_forum_bar_search_layout).getVisibility());
    }

    private long favouritesAsked() {
        // Counts the stub's logged requests whose path starts with the favourite boards API.
        return server.log.stream().filter(l -> l.startsWith("/forum/api/fav_forums")).count();
    }
}
