package com.torvivex.client.thread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.torvivex.client.AppHost;
import com.torvivex.client.activity.LoginActivity;
import com.torvivex.client.activity.ThreadDetailActivity;
import com.torvivex.client.activity5629.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;
import unnamed.PopupMenuHelper;

/** Jobs E1-E5: read a thread, page through it, reply and quote, favourite, report, share. */
@RunWith(RobolectricTestRunner.class)
public class ThreadDetailTest {

    private StubServer server;

    /** Opens the threads as a board's thread list does (PostsListFragment's extras), at one. */
    private ThreadDetailActivity open(int position, String... tids) throws Exception {
        ArrayList<String> ids = new ArrayList<>();
        ArrayList<String> names = new ArrayList<>();
        for (String tid : tids) {
            ids.add(tid);
            names.add(server.forum.thread(tid).get("subject").getAsString());
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ThreadDetailActivity.class);
        intent.putStringArrayListExtra("tids", ids);
        intent.putStringArrayListExtra("titleNameList", names);
        intent.putExtra("position", position);
        intent.putExtra("plateName", "Chat");
        return AppHost.launch(ThreadDetailActivity.class, intent);
    }

    /** The list of the thread shown at a position of the pager. */
    private static ListView list(Activity a, int position) {
        ViewGroup pager = (ViewGroup) a.findViewById(R.id.torvivexViewPager);
        return (ListView) pager.getChildAt(position % 3).findViewById(R.id.thread_detail_list);
    }

    /** The texts of every row of the thread's list, as the list shows them when scrolled. */
    private static List<String> rows(Activity a, int position) {
        ListView list = list(a, position);
        List<String> out = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            collect(list.getAdapter().getView(i, null, list), out);
        }
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().toString().trim().length() > 0) {
            out.add(((TextView) v).getText().toString().trim());
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    private static void shows(Activity a, int position, String text) {
        try {
            AppHost.waitFor("\"" + text + "\" in the thread", () -> rows(a, position).contains(text));
        } catch (AssertionError e) {
            throw new AssertionError(e.getMessage() + " " + rows(a, position));
        }
    }

    private static void menu(Activity a, int item) {
        a.findViewById(R.id.thread_detail_headerbar_menu_more).performClick();
        ListView list = (ListView) PopupMenuHelper.popupWindow.getContentView();
        list.performItemClick(null, item, item);
    }

    private static void reply(Activity a, String text) {
        ((EditText) a.findViewById(R.id.thread_detail_footerbar_reply_input_text)).setText(text);
        a.findViewById(R.id.thread_detail_footerbar_reply).performClick();
    }

    private String lastMessage(String tid) {
        List<JsonObject> posts = server.forum.posts(tid);
        return posts.get(posts.size() - 1).get("message").getAsString();
    }

    @Test
    public void readsThreadsOfTheListAndSwipesToTheNext() throws Exception {
        server = AppHost.server();
        ThreadDetailActivity a = open(0, "101", "104");
        shows(a, 0, "Thanks bob.");
        assertTrue(AppHost.texts(a).contains("Chat"));
        List<String> texts = rows(a, 0);
        assertTrue(texts.containsAll(List.of("Hello world", "alice", "bob",
                "Hello everyone, this is the first thread.", "Welcome, alice!", "Page 1 of 1, tap to jump")));
        ((android.support.v4.view.ViewPager) a.findViewById(R.id.torvivexViewPager)).setCurrentItem(1);
        shows(a, 1, "Taken yesterday.");
        assertTrue(rows(a, 1).contains("Sunset at the river"));
    }

    @Test
    public void pagesForwardBackAndJumps() throws Exception {
        server = AppHost.server();
        JsonObject thread = server.forum.thread("102");
        for (int i = 2; i <= 13; i++) {
            server.forum.addPost(server.users.byUid("1"), thread, "Reply number " + i);
        }
        ThreadDetailActivity a = open(0, "102");
        shows(a, 0, "Tap for the next page");
        ListView list = list(a, 0);
        ((View) list.findViewById(R.id.load_more).getParent()).performClick();
        shows(a, 0, "Reply number 13"); // the next page is loaded below the first
        assertTrue(rows(a, 0).contains("Reply number 10"));
        // The page tip row (after the list's pull header and the title header) goes back.
        list.performItemClick(null, 2, 0);
        AppHost.waitFor("page 1 alone", () -> !rows(a, 0).contains("Reply number 11"));
        assertTrue(rows(a, 0).contains("Reply number 10"));
        menu(a, 2);
        PopupWindow jump = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View dialog = jump.getContentView();
        assertEquals("1/2页", ((TextView) dialog.findViewById(R.id.show_page_num)).getText().toString());
        ((EditText) dialog.findViewById(R.id.page_num)).setText("2");
        dialog.findViewById(R.id.page_ok).performClick();
        shows(a, 0, "Reply number 12");
        assertFalse(rows(a, 0).contains("Reply number 10"));
        assertTrue(server.log.contains("/forum/api/thread?pagesize=10&page=2&tid=102&token="));
    }

    @Test
    public void floorButtonShowsOnlyTheAuthorsFloors() throws Exception {
        server = AppHost.server();
        ThreadDetailActivity a = open(0, "101");
        shows(a, 0, "Welcome, alice!");
        a.findViewById(R.id.thread_detail_headerbar_floor).performClick();
        AppHost.waitFor("the author's floors only", () -> !rows(a, 0).contains("Welcome, alice!"));
        assertTrue(rows(a, 0).containsAll(List.of("Hello everyone, this is the first thread.", "Thanks bob.")));
        assertTrue(server.log.stream().anyMatch(l -> l.startsWith("/forum/api/thread_author?")));
    }

    @Test
    public void replyShowsAsTheLastFloor() throws Exception {
        server = AppHost.server();
        AppHost.login("alice", "secret1");
        ThreadDetailActivity a = open(0, "101");
        shows(a, 0, "Thanks bob.");
        reply(a, "See you all tomorrow");
        shows(a, 0, "See you all tomorrow");
        assertTrue(lastMessage("101").startsWith("See you all tomorrow"));
        List<String> texts = rows(a, 0);
        assertEquals("See you all tomorrow", texts.get(texts.lastIndexOf("alice") + 3));
    }

    @Test
    public void rejectedTokenSendsTheReplyToLogin() throws Exception {
        server = AppHost.server();
        AppHost.login("alice", "secret1");
        ThreadDetailActivity a = open(0, "101");
        shows(a, 0, "Thanks bob.");
        server = AppHost.server(); // the server forgets every session
        reply(a, "Anyone there?");
        AppHost.waitFor("the login screen", () -> {
            Intent next = AppHost.nextStarted();
            return next != null && next.getComponent().getClassName().equals(LoginActivity.class.getName());
        });
        assertEquals(3, server.forum.posts("101").size());
        assertEquals("", unnamed.PrefsUtils.getToken(a));
    }

    @Test
    public void favouriteIsStoredOnTheServer() throws Exception {
        server = AppHost.server();
        AppHost.login("bob", "secret2");
        ThreadDetailActivity a = open(0, "101");
        shows(a, 0, "Thanks bob.");
        menu(a, 1);
        AppHost.waitFor("the favourite", () -> "Added to your favourites".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject fav = server.forum.favourites.get(0);
        assertEquals("2", fav.get("uid").getAsString());
        assertEquals("tid", fav.get("type").getAsString());
        assertEquals("101", fav.get("id").getAsString());
    }

    @Test
    public void favouriteAsGuestAsksToLogIn() throws Exception {
        server = AppHost.server();
        ThreadDetailActivity a = open(0, "101");
        shows(a, 0, "Thanks bob.");
        menu(a, 1);
        Intent next = AppHost.nextStarted();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(server.forum.favourites.isEmpty());
    }

    @Test
    public void reportIsRecordedOnTheServer() throws Exception {
        server = AppHost.server();
        AppHost.login("bob", "secret2");
        ThreadDetailActivity a = open(0, "103");
        shows(a, 0, "Be kind to each other.");
        menu(a, 4);
        AppHost.waitFor("the report", () -> "Thanks, the report was sent".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("103", server.thread.reports.get(0).get("tid"));
        assertEquals("2", server.thread.reports.get(0).get("uid"));
    }

    @Test
    public void shareHandsTitleAndLinkToWeChat() throws Exception {
        server = AppHost.server();
        ThreadDetailActivity a = open(0, "101");
        shows(a, 0, "Thanks bob.");
        menu(a, 0);
        Intent share = AppHost.nextStarted();
        assertEquals("com.torvivex.client.activity.wxapi.WXEntryActivity", share.getComponent().getClassName());
        assertEquals("Hello world", share.getStringExtra("shareTitle"));
        assertEquals(server.forumBase + "thread-101-1-1.html", share.getStringExtra("shareUrl"));
    }
}
