/*
 * Drives the "me" tab of the main screen through AppHost against a StubServer, mostly logged in as
 * alice, and checks both the screen and the server's records. The static helpers log in, find
 * views, draw frames and match texts, and the later tests build on them. Each test starts its own
 * server and screen, so no state is shared between tests. Most checks poll with AppHost.waitFor,
 * because pages load asynchronously and the views change only later.
 */
package com.torvivex.client.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.torvivex.client.AppHost;
import com.torvivex.client.activity.MainActivity;
import com.torvivex.client.activity.ThreadDetailActivity;
import com.torvivex.client.activity5629.R;
import com.torvivex.client.bean.PostsBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import stubserver.FavouritesApi;
import stubserver.PersonalApi;
import stubserver.StubServer;

/** Personal centre jobs, from the main screen's "me" tab, logged in as alice. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class PersonalCentreTest {

    /**
     * Logs in before the tab is opened, so the tab starts as the given user; calling
     * AccountTest.meTab first would show it logged out.
     */
    static MainActivity meTabAs(String user, String password) {
        AppHost.login(user, password);
        return AccountTest.meTab();
    }

    /**
     * Casts whatever the id finds, so an id of a view that is not a ListView fails here with a
     * ClassCastException.
     */
    static ListView list(View page, int id) {
        return (ListView) page.findViewById(id);
    }

    /** The page of the "me" tab's first sub-tabs (the pager holds them first). */
    static View subPage(MainActivity main, int tab) {
        // ViewGroup.getChildAt returns null for an index past the pager's children, so a page the
        // pager has not made yet comes back as null.
        return ((ViewGroup) main.findViewById(R.id.person_center_content_viewpager)).getChildAt(tab);
    }

    /** Draws the screen frame by frame for a while, as Android does, so that scrolls play out. */
    static void drawFrames(Activity screen) {
        // The bitmap is 360 by 780, the same numbers as the class's w360dp-h780dp qualifiers, so
        // the whole window is drawn.
        Canvas canvas = new Canvas(Bitmap.createBitmap(360, 780, Bitmap.Config.ARGB_8888));
        // Runs 25 rounds, and each round draws the decor view and then lets AppHost run 20, so
        // animated scrolls can advance between draws.
        for (int i = 0; i < 25; i++) {
            screen.getWindow().getDecorView().draw(canvas);
            AppHost.run(20);
        }
    }

    /** Whether the screen shows each of the texts (in a text of its own or as part of one). */
    static boolean shows(Activity screen, String... texts) {
        // Joins every text with a newline, so a wanted text matches inside a longer one but never
        // across two. For example, ["Hello world", "Site rules"] becomes "Hello world\nSite
        // rules": "world" matches, "world Site" does not.
        String all = String.join("\n", AppHost.texts(screen));
        return Arrays.stream(texts).allMatch(all::contains);
    }

    static Intent startedThread() {
        // Fails with a NullPointerException if nothing was started, because getComponent is called
        // on the result.
        Intent intent = AppHost.nextStarted();
        assertEquals(ThreadDetailActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void theMeTabShowsTheUserAndMarksUnreadMessages() throws Exception {
        StubServer s = AppHost.server();
        MainActivity main = meTabAs("alice", "secret1");
        // The unread mark comes from a later answer of the server, so the test polls for it
        // instead of checking it at once.
        AppHost.waitFor("the unread mark", () -> main.findViewById(R.id.main_tab_me_mark).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, main.findViewById(R.id.person_center_myMessage_right).getVisibility());
        assertTrue(AppHost.texts(main).containsAll(Arrays.asList("alice", main.getString(R.string.use_sign))));
        // Reading the messages clears the mark, and the site counts them read.
        main.findViewById(R.id.person_center_myMessage).performClick();
        // The mark must be gone right after the click, with no wait, so clearing it does not
        // depend on the server.
        assertEquals(View.GONE, main.findViewById(R.id.main_tab_me_mark).getVisibility());
        // "1" is alice's uid, as the record built in aSecondSignInTheSameDayIsRefused shows.
        // getOrDefault keeps the poll from failing with a NullPointerException before any read is
        // recorded.
        AppHost.waitFor("the notices read", () -> !s.personal.read.getOrDefault("1", java.util.Collections.emptySet()).isEmpty());
    }

    @Test
    public void myThreadsListsTheUsersThreadsAndOpensOne() throws Exception {
        AppHost.server();
        MainActivity main = meTabAs("alice", "secret1");
        ListView threads = list(subPage(main, 0), R.id.myinfo_list);
        // All three titles must show together, and the other user's thread checked below must be
        // absent, so the list holds only alice's threads.
        AppHost.waitFor("my threads", () -> shows(main, "Mountain trip next week", "Site rules", "Hello world"));
        assertFalse(shows(main, "Where is the best noodle shop?"));
        // Clicking list position 2 sends position 1 in the intent, so one row sits above the
        // threads. The tids extra carries the whole list, newest first, so the detail screen can
        // page through it.
        shadowOf(threads).performItemClick(2);
        Intent open = startedThread();
        assertEquals(Arrays.asList("105", "103", "101"), open.getStringArrayListExtra("tids"));
        assertEquals(1, open.getIntExtra("position", -1));
    }

    /** A next page that the site refused is asked for again on the next tap. */
    @Test
    public void myThreadsAskAgainForAPageThatFailed() throws Exception {
        StubServer s = AppHost.server();
        // With 20 more threads, alice has 23 in all: the first page holds 20, so a second page of
        // 3 is needed.
        for (int i = 1; i <= 20; i++) {
            s.forum.addThread(s.users.byName("alice"), "2", "", "Note " + i, "Text " + i);
        }
        MainActivity main = meTabAs("alice", "secret1");
        ListView threads = list(subPage(main, 0), R.id.myinfo_list);
        HeaderViewListAdapter rows = (HeaderViewListAdapter) threads.getAdapter();
        AppHost.waitFor("the first page", () -> rows.getWrappedAdapter().getCount() == 20);
        // The last adapter position of the HeaderViewListAdapter is the footer, so this gets the
        // "load more" row.
        View more = rows.getView(rows.getCount() - 1, null, threads);
        TextView moreText = more.findViewById(R.id.load_more);
        // From here on, the server answers every request for alice's threads with error code 1,
        // "Busy".
        s.forum("myThreadPath", req -> StubServer.error("1", "Busy"));
        more.performClick();
        // After the refusal, the footer must show the plain "load more" label again, which keeps
        // it tappable.
        AppHost.waitFor("the refusal", () -> moreText.getText().toString().equals(main.getString(R.string.load_more)));
        // Replaces s.personal with a fresh PersonalApi. After that, the second tap must bring the
        // count to 20 + 3 = 23, which shows the page was asked for again and not skipped.
        s.personal = new PersonalApi(s);
        more.performClick();
        AppHost.waitFor("the second page", () -> rows.getWrappedAdapter().getCount() == 23);
    }

    @Test
    public void myFavouritesListTheThreadsAndOneCanBeRemoved() throws Exception {
        StubServer s = AppHost.server();
        // Stores two favourites for uid "1": thread 102 and board 3. The board must not appear in
        // this list.
        FavouritesApi.add(s.forum, "1", "tid", "102");
        FavouritesApi.add(s.forum, "1", "fid", "3");
        MainActivity main = meTabAs("alice", "secret1");
        main.findViewById(R.id.person_center_mySave).performClick();
        ListView favs = list(subPage(main, 1), R.id.myinfo_list);
        // Draws frames so the pager's scroll to the favourites page finishes and the page loads.
        drawFrames(main);
        AppHost.waitFor("my favourites", () -> AppHost.texts(main).contains("Where is the best noodle shop?"));
        // The favourite board is the boards tab's, not a row here.
        assertFalse(AppHost.texts(main).contains("News"));
        // Calls the long-click listener directly with position 1 and id 1. The removal goes
        // through the positive button of the confirmation dialog.
        favs.getOnItemLongClickListener().onItemLongClick(favs, null, 1, 1);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.waitFor("the favourite removed", () -> AppHost.texts(main).contains(main.getString(R.string.saved_posts_nothing)));
        assertEquals("Removed from your favourites", ShadowToast.getTextOfLatestToast());
        // Only the thread favourite is deleted on the server, and the board favourite stays.
        assertNull(FavouritesApi.find(s.forum, "1", "tid", "102"));
        assertNotNull(FavouritesApi.find(s.forum, "1", "fid", "3"));
    }

    @Test
    public void aReplyToMyThreadIsANoticeAndSystemMessagesOpen() throws Exception {
        StubServer s = AppHost.server();
        // bob's reply in alice's thread 105 is what produces the notice checked below.
        s.forum.addPost(s.users.byName("bob"), s.forum.thread("105"), "Count me in!");
        MainActivity main = meTabAs("alice", "secret1");
        main.findViewById(R.id.person_center_myMessage).performClick();
        drawFrames(main);
        // Uses the parent of the pull-to-refresh view as the messages page, then waits until that
        // view is visible, which marks the page as loaded.
        View page = (View) main.findViewById(R.id.my_message_pulltorefresh_view).getParent();
        AppHost.waitFor("the messages", () -> page.findViewById(R.id.my_message_pulltorefresh_view).getVisibility() == View.VISIBLE);
        page.findViewById(R.id.mymessage_post_message_layout).performClick();
        ViewGroup notices = page.findViewById(R.id.mymessage_post_message_listView);
        AppHost.waitFor("the notices", () -> AppHost.texts(main).contains("bob replied to your thread Mountain trip next week"));
        // The first notice opens the thread detail with the same newest-first tid list that the
        // my-threads page passes.
        notices.getChildAt(0).performClick();
        assertEquals(Arrays.asList("105", "103", "101"), startedThread().getStringArrayListExtra("tids"));

        page.findViewById(R.id.mymessage_system_message_layout).performClick();
        ViewGroup messages = page.findViewById(R.id.mymessage_system_message_listView);
        messages.getChildAt(0).performClick();
        Activity notice = AppHost.follow("the message");
        AppHost.waitFor("the message text", () -> AppHost.texts(notice).contains(
                "Welcome to the Torvivex forum. Please read the site rules before posting."));
        assertTrue(AppHost.texts(notice).contains("alice"));
        // Opening the system message records "pm:9" as read for uid "1".
        assertTrue(s.personal.read.get("1").contains("pm:9"));
    }

    @Test
    public void theReadingHistoryListsTheThreadsOpenedNewestFirst() throws Exception {
        StubServer s = AppHost.server();
        // The feed list, answered from the forum here.
        s.forum("focusListPath", req -> {
            JsonArray threads = new JsonArray();
            s.forum.threads.forEach(t -> threads.add(s.forum.postsBean(t)));
            JsonObject data = new JsonObject();
            data.add("forumlist", threads);
            JsonObject out = StubServer.ok("");
            out.addProperty("nowPage", "1");
            out.addProperty("totalPage", "1");
            out.add("data", data);
            return out;
        });
        // Launched without a login or extras, so the reading history does not depend on an
        // account.
        MainActivity main = AppHost.launch(MainActivity.class, null);
        ListView feed = main.findViewById(R.id.right_list);
        AppHost.waitFor("the feed", () -> AppHost.texts(main).contains("Sunset at the river"));
        // The item position is offset by 2 for the rows above the threads. Feed index 3 is opened
        // first, then index 1, so the history must list 102 before 104, newest first.
        shadowOf(feed).performItemClick(2 + 3);
        startedThread();
        shadowOf(feed).performItemClick(2 + 1);
        startedThread();
        main.findViewById(R.id.main_tab_me).performClick();
        main.findViewById(R.id.person_center_myTrack).performClick();
        drawFrames(main);
        ListView track = main.findViewById(R.id.mytrack_list);
        AppHost.waitFor("the history", () -> shows(main, "Where is the best noodle shop?", "Sunset at the river"));
        // Row 0 is the list's pull header.
        assertEquals("102", ((PostsBean) track.getAdapter().getItem(1)).getTid());
        assertEquals("104", ((PostsBean) track.getAdapter().getItem(2)).getTid());
        // A count of 3 means the pull header plus the two opened threads, with no duplicates.
        assertEquals(3, track.getAdapter().getCount());
    }

    @Test
    public void theDailySignInRecordsOnePerDay() throws Exception {
        StubServer s = AppHost.server();
        MainActivity main = meTabAs("alice", "secret1");
        main.findViewById(R.id.person_center_login_btn).performClick();
        Activity sign = AppHost.follow("the sign-in");
        AppHost.waitFor("the sign-in form", () -> sign.findViewById(R.id.sign_layout).getVisibility() == View.VISIBLE);
        assertEquals("A good day to everyone!", AccountTest.text(sign, R.id.today_say_word));
        android.widget.GridView grid = sign.findViewById(R.id.sign_grid);
        // Picks grid item 1, which the server stores as qdxq "ng" together with the default text
        // of the day.
        shadowOf(grid).performItemClick(1);
        sign.findViewById(R.id.send).performClick();
        AppHost.waitFor("the signed state", () -> sign.findViewById(R.id.sign_flag).getVisibility() == View.VISIBLE);
        assertEquals(sign.getString(R.string.sign_in_succces), ShadowToast.getTextOfLatestToast());
        JsonObject record = s.personal.signOf("1", PersonalApi.today());
        assertEquals("ng", record.get("qdxq").getAsString());
        assertEquals("A good day to everyone!", record.get("todaysay").getAsString());
        // Signed: the button only says so.
        sign.findViewById(R.id.send).performClick();
        assertEquals(sign.getString(R.string.signed), ShadowToast.getTextOfLatestToast());
        sign.findViewById(R.id.btn_left).performClick();
        // Passes the sign-in screen's result back to main, which then changes its button label to
        // "signed".
        AppHost.returnResult(main, sign);
        assertEquals(main.getString(R.string.use_signed), AccountTest.text(main, R.id.person_center_login_btn));
    }

    @Test
    public void aSecondSignInTheSameDayIsRefused() throws Exception {
        StubServer s = AppHost.server();
        MainActivity main = meTabAs("alice", "secret1");
        main.findViewById(R.id.person_center_login_btn).performClick();
        Activity sign = AppHost.follow("the sign-in");
        AppHost.waitFor("the sign-in form", () -> sign.findViewById(R.id.sign_layout).getVisibility() == View.VISIBLE);
        AccountTest.type(sign, R.id.today_say_word, "hi");
        sign.findViewById(R.id.send).performClick();
        // The screen itself refuses the text "hi" with a toast, and the server log shows that no
        // sign request was sent.
        assertEquals(sign.getString(R.string.please_input_wrod), ShadowToast.getTextOfLatestToast());
        assertFalse(s.log.stream().anyMatch(l -> l.startsWith("/forum/api/sign?")));
        // Meanwhile alice signs in on another phone.
        JsonObject other = new JsonObject();
        other.addProperty("uid", "1");
        other.addProperty("day", PersonalApi.today());
        other.addProperty("time", System.currentTimeMillis());
        other.addProperty("qdxq", "kx");
        other.addProperty("todaysay", "From my other phone");
        s.personal.signs.add(other);
        AccountTest.type(sign, R.id.today_say_word, "Hello again");
        sign.findViewById(R.id.send).performClick();
        // Polls until the latest dialog exists and carries the server's refusal message.
        // getLatestAlertDialog is null until any dialog has shown.
        AppHost.waitFor("the refusal", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "You have already signed in today".equals(
                        String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        // The stored signs still hold only the record from the other phone, so the refused request
        // added nothing.
        assertEquals(1, s.personal.signs.size());
    }
}
