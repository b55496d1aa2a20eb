/*
 * Drives the thread screen end to end under Robolectric against a fresh stub forum server,
 * reaching each thread through Threads.open the way a user would (app start, boards tab, board,
 * thread). Each test then acts on the screen's views: the reply box, the header buttons, the
 * thread menu and the pager. It checks both what the list rows show, through Threads.rows and
 * Threads.shows, and what the server stored or logged. The server field is assigned at the start
 * of every test and read by lastMessage, so it must be set before any reply is checked. Logins
 * happen before the thread is opened, so the screen already carries the session when it loads.
 */
package com.torvivex.client.thread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.torvivex.client.thread.Threads.list;
import static com.torvivex.client.thread.Threads.menu;
import static com.torvivex.client.thread.Threads.open;
import static com.torvivex.client.thread.Threads.rows;
import static com.torvivex.client.thread.Threads.shows;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.torvivex.client.AppHost;
import com.torvivex.client.activity.LoginActivity;
import com.torvivex.client.activity.ThreadDetailActivity;
import com.torvivex.client.activity5629.R;
import com.torvivex.client.forum.ComposeTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.Color;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.StartUpApi;
import stubserver.StubServer;

/** Read a thread, page through it, reply and quote, favourite, report, share. */
@RunWith(RobolectricTestRunner.class)
public class ThreadDetailTest {

    /**
     * Stub server of the running test; each test assigns it first, and lastMessage reads its forum
     * store.
     */
    private StubServer server;

    /**
     * Fills the footer's reply box and taps send without waiting, so callers follow it with shows
     * to await the new floor.
     */
    private static void reply(Activity a, String text) {
        ((EditText) a.findViewById(R.id.thread_detail_footerbar_reply_input_text)).setText(text);
        a.findViewById(R.id.thread_detail_footerbar_reply).performClick();
    }

    /**
     * Takes the last element of the server's post list as the newest post, which assumes posts are
     * kept in posting order; a thread with no posts would throw IndexOutOfBoundsException here.
     */
    private String lastMessage(String tid) {
        List<JsonObject> posts = server.forum.posts(tid);
        return posts.get(posts.size() - 1).get("message").getAsString();
    }

    /** A thread opened from its board shows its floors (author, time, floor name, text); a
     *  swipe shows the next thread of the list. */
    @Test
    public void readsThreadsOfTheListAndSwipesToTheNext() throws Exception {
        server = AppHost.server();
        ThreadDetailActivity a = open("Chat", "Hello world");
        // Waits for the last floor before reading rows, because rows only sees what the adapter
        // holds at that moment.
        shows(a, "Thanks bob.");
        assertTrue(AppHost.texts(a).contains("Chat"));
        List<String> texts = rows(a);
        // The page tip text confirms a single-page thread, and the author names, floor names and
        // messages come from the rows of every floor.
        assertTrue(texts.containsAll(List.of("Hello world", "alice", "bob", "Original poster", "Sofa",
                "Hello everyone, this is the first thread.", "Welcome, alice!", "Page 1 of 1, tap to jump")));
        // The thread next to it in the board's list is a swipe away.
        int at = a.getIntent().getIntExtra("position", 0);
        ((ViewPager) a.findViewById(R.id.torvivexViewPager)).setCurrentItem(at == 0 ? 1 : at - 1);
        // Threads.list picks the pager child through getCurrentItem, so after the pager change the
        // waits read the neighbour thread's list; with position 0 the pager goes to item 1,
        // otherwise to position - 1.
        shows(a, "Looking for noodles near the park.");
        assertTrue(rows(a).contains("Where is the best noodle shop?"));
    }

    /** The footer loads the next page below, the page tip goes back to the page before, the
     *  menu's page jump goes to a page. */
    @Test
    public void pagesForwardBackAndJumps() throws Exception {
        server = AppHost.server();
        JsonObject thread = server.forum.thread("102");
        // Adds twelve posts numbered 2 to 13; with the page size of 10 seen in the logged request,
        // page 1 ends at reply 10 and page 2 holds replies 11 to 13, which the later assertions
        // rely on.
        for (int i = 2; i <= 13; i++) {
            server.forum.addPost(server.users.byUid("1"), thread, "Reply number " + i);
        }
        ThreadDetailActivity a = open("Chat", "Where is the best noodle shop?");
        // The footer's load-more text appears only once the first page is in and a next page
        // exists.
        shows(a, "Tap for the next page");
        ListView list = list(a);
        ((View) list.findViewById(R.id.load_more).getParent()).performClick();
        // The tap went to the parent of load_more, the footer row itself, and the new page is
        // appended under the first.
        shows(a, "Reply number 13"); // the next page is loaded below the first
        assertTrue(rows(a).contains("Reply number 10"));
        // The page tip row (after the list's pull header and the title header) goes back.
        list.performItemClick(null, 2, 0);
        // Going back replaces the list with page 1 alone, so the wait is for reply 11 to leave
        // rather than for a row to appear.
        AppHost.waitFor("page 1 alone", () -> !rows(a).contains("Reply number 11"));
        assertTrue(rows(a).contains("Reply number 10"));
        // Menu row 2 is the page jump; it opens a PopupWindow, read through the application shadow
        // as the latest popup.
        menu(a, 2);
        PopupWindow jump = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View dialog = jump.getContentView();
        // The popup shows the current page over the total, 1 of 2 at this point.
        assertEquals("1/2页", ((TextView) dialog.findViewById(R.id.show_page_num)).getText().toString());
        ((EditText) dialog.findViewById(R.id.page_num)).setText("2");
        dialog.findViewById(R.id.page_ok).performClick();
        // Jumping to page 2 shows only that page, so no floor from page 1 is left.
        shows(a, "Reply number 12");
        assertFalse(rows(a).contains("Reply number 10"));
        // The request pins the query shape: page size 10, page 2, thread 102 and a token
        // parameter.
        assertTrue(server.log.contains("/forum/api/thread?pagesize=10&page=2&tid=102&token="));
    }

    /** The floor button shows the thread author's floors only. */
    @Test
    public void floorButtonShowsOnlyTheAuthorsFloors() throws Exception {
        server = AppHost.server();
        ThreadDetailActivity a = open("Chat", "Hello world");
        shows(a, "Welcome, alice!");
        // The header's floor button switches the list to the thread author's floors.
        a.findViewById(R.id.thread_detail_headerbar_floor).performClick();
        // Waits for a floor by another poster to vanish, then checks that the author's floors
        // stayed.
        AppHost.waitFor("the author's floors only", () -> !rows(a).contains("Welcome, alice!"));
        assertTrue(rows(a).containsAll(List.of("Hello everyone, this is the first thread.", "Thanks bob.")));
        // The filtered list is fetched from the thread_author endpoint, not from the plain thread
        // endpoint.
        assertTrue(server.log.stream().anyMatch(l -> l.startsWith("/forum/api/thread_author?")));
    }

    /** A reply is stored and shows as the thread's last floor. */
    @Test
    public void replyShowsAsTheLastFloor() throws Exception {
        server = AppHost.server();
        // Logs in before opening, so the reply is sent with a session.
        AppHost.login("alice", "secret1");
        ThreadDetailActivity a = open("Chat", "Hello world");
        shows(a, "Thanks bob.");
        reply(a, "See you all tomorrow");
        shows(a, "See you all tomorrow");
        // Thread 101 is the one opened as "Hello world".
        assertTrue(lastMessage("101").startsWith("See you all tomorrow"));
        List<String> texts = rows(a);
        // Relies on the row order collect walks: author name, time, floor label, message; the new
        // floor is the fourth, labelled 4F, two texts after its author's name and with its message
        // three after.
        assertEquals("4F", texts.get(texts.lastIndexOf("alice") + 2));
        assertTrue(texts.get(texts.lastIndexOf("alice") + 3).startsWith("See you all tomorrow"));
    }

    /** A quote of a floor, a spoken phrase and a picked place go with the reply. */
    @Test
    public void quoteReplyCarriesVoiceAndLocation() throws Exception {
        server = AppHost.server();
        AppHost.login("alice", "secret1");
        ThreadDetailActivity a = open("Chat", "Hello world");
        shows(a, "Welcome, alice!");
        ListView list = list(a);
        // Only attached children are searched, so the floor being quoted must be on screen; its
        // quote icon is tapped when the row's author name matches.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView name = (TextView) row.findViewById(R.id.personal_name);
            if (name != null && name.getText().toString().equals("bob")) {
                row.findViewById(R.id.thread_reply_icon).performClick();
            }
        }
        EditText input = (EditText) a.findViewById(R.id.thread_detail_footerbar_reply_input_text);
        // The reply hint switches to the quote target, ending with its floor number in brackets.
        assertEquals("回复 bob[2]", input.getHint().toString());
        // The voice button fills the input with a recognised phrase; it arrives later, so the test
        // waits rather than asserting at once.
        a.findViewById(R.id.thread_detail_footerbar_reply_voice).performClick();
        AppHost.waitFor("the spoken phrase", () -> input.getText().toString().equals("The weather is fine today"));
        // Opens the more panel, whose location row starts the place picker activity.
        a.findViewById(R.id.thread_detail_footerbar_more_action).performClick();
        a.findViewById(R.id.thread_detail_footer_more_location_tv).performClick();
        Activity location = AppHost.follow("the location picker");
        ListView places = (ListView) location.findViewById(R.id.mylocation_poi_list);
        // Item 1 is picked below, so at least two rows must be attached before the click.
        AppHost.waitFor("the places nearby", () -> places.getChildCount() > 1);
        places.performItemClick(places.getChildAt(1), 1, 1);
        // Robolectric does not hand a finished activity's result back by itself, so the picker's
        // result code and intent are fed to the thread screen by hand, keyed by the picker's start
        // intent.
        shadowOf(a).receiveResult(location.getIntent(), shadowOf(location).getResultCode(),
                shadowOf(location).getResultIntent());
        TextView place = (TextView) a.findViewById(R.id.thread_detail_footer_more_location_tv);
        assertEquals("广州市越秀区中山五路公园前地铁站", place.getText().toString());
        a.findViewById(R.id.thread_detail_footerbar_reply).performClick();
        // The new floor first shows the quote block as one text, starting with the quoted author
        // and time and ending with the quoted message, then the spoken phrase.
        shows(a, "bob发表于2015-10-01 01:00Welcome, alice!");
        shows(a, "The weather is fine today");
        String sent = lastMessage("101");
        // The stored message is BBCode: a quote block with a small grey heading, then the reply
        // text, with the picked place appended at the end inside its own colour and size tags.
        assertTrue(sent, sent.startsWith("[quote][size=2][color=#999999]bob发表于2015-10-01 01:00[/color][/size]"
                + "Welcome, alice![/quote]The weather is fine today"));
        assertTrue(sent, sent.endsWith("[color=#898989]广州市越秀区中山五路公园前地铁站[/color][/size]"));
        // The quote went with that reply only.
        reply(a, "See you at the station");
        shows(a, "See you at the station");
        // The next reply carries no quote block, which shows the quote target is cleared once a
        // reply is sent.
        assertFalse(lastMessage("101"), lastMessage("101").contains("[quote]"));
    }

    /** A picture picked from the album is uploaded with the reply and shows in its floor. */
    @Test
    public void replyWithAPictureUploadsItAndShowsIt() throws Exception {
        server = AppHost.server();
        // Writes an 80 by 60 blue PNG into the camera folder, where the album can list it through
        // the ComposeTest.MediaIndex provider registered under the authority "media".
        File photo = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/lake.png");
        photo.getParentFile().mkdirs();
        Files.write(photo.toPath(), StartUpApi.image(80, 60, Color.BLUE));
        Robolectric.setupContentProvider(ComposeTest.MediaIndex.class, "media");
        AppHost.login("alice", "secret1");
        ThreadDetailActivity a = open("Chat", "Hello world");
        shows(a, "Thanks bob.");
        a.findViewById(R.id.thread_detail_footerbar_more_action).performClick();
        GridView grid = (GridView) a.findViewById(R.id.thread_detail_footer_more_addimage_gridView);
        // Before any pick the grid holds a single add tile; after the pick it has two children.
        AppHost.waitFor("the add tile", () -> grid.getChildCount() == 1);
        grid.getChildAt(0).findViewById(R.id.pic_img).performClick();
        Activity pick = AppHost.follow("the picture picker");
        GridView pictures = (GridView) pick.findViewById(R.id.grid_view);
        // The album shows two children here, and item 1 is the one picked.
        AppHost.waitFor("the album's pictures", () -> pictures.getChildCount() == 2);
        pictures.performItemClick(pictures.getChildAt(1), 1, 1);
        // The count view confirms the selection and opens the picture editor.
        pick.findViewById(R.id.count).performClick();
        Activity edit = AppHost.follow("the picture editor");
        edit.findViewById(R.id.complete).performClick();
        AppHost.waitFor("the editor to close", edit::isFinishing);
        // Results go back one level at a time: the editor's to the picker, then, once the picker
        // is finishing, the picker's to the thread screen.
        AppHost.returnResult(pick, edit);
        AppHost.waitFor("the picker to close", pick::isFinishing);
        AppHost.returnResult(a, pick);
        AppHost.waitFor("the picked picture", () -> grid.getChildCount() == 2);
        reply(a, "The lake this morning");
        shows(a, "The lake this morning");
        // The message must start with the typed text, a newline, an [img] tag around a URL that
        // contains /static/upload/, then a newline; group 1 is the full URL, group 2 the upload
        // path.
        Matcher img = Pattern.compile("^The lake this morning\n\\[img\\](.*/static/(upload/.*))\\[/img\\]\n")
                .matcher(lastMessage("101"));
        assertTrue(lastMessage("101"), img.find());
        // The stub keeps uploaded files under the upload path, so this proves the bytes reached
        // the server.
        assertTrue(server.startUp.files.containsKey(img.group(2)));
        ListView list = list(a);
        // Scrolls to the last row so its views are attached, then matches the picture by the URL
        // stored as its img_url_id tag.
        list.setSelection(list.getCount() - 1);
        AppHost.waitFor("the picture in the last floor", () -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                View picture = list.getChildAt(i).findViewById(R.id.img);
                if (picture != null && img.group(1).equals(picture.getTag(R.id.img_url_id))) {
                    return true;
                }
            }
            return false;
        });
    }

    /** A session the server no longer knows is dropped and the reply asks to log in. */
    @Test
    public void rejectedTokenSendsTheReplyToLogin() throws Exception {
        server = AppHost.server();
        AppHost.login("alice", "secret1");
        ThreadDetailActivity a = open("Chat", "Hello world");
        shows(a, "Thanks bob.");
        server.reset(); // the server forgets every session
        // The reply is sent with a session the server no longer accepts.
        reply(a, "Anyone there?");
        AppHost.waitFor("the login screen", () -> {
            Intent next = AppHost.nextStarted();
            return next != null && next.getComponent().getClassName().equals(LoginActivity.class.getName());
        });
        // Nothing was stored: thread 101 still holds its three posts, and the saved token is
        // emptied.
        assertEquals(3, server.forum.posts("101").size());
        assertEquals("", unnamed.PrefsUtils.getToken(a));
    }

    /** The menu's favourite is stored on the server for the user. */
    @Test
    public void favouriteIsStoredOnTheServer() throws Exception {
        server = AppHost.server();
        AppHost.login("bob", "secret2");
        ThreadDetailActivity a = open("Chat", "Hello world");
        shows(a, "Thanks bob.");
        // Menu row 1 is the favourite; the toast is awaited because the request completes in the
        // background.
        menu(a, 1);
        AppHost.waitFor("the favourite", () -> "Added to your favourites".equals(ShadowToast.getTextOfLatestToast()));
        // The favourite record ties the logged-in user's uid, the type "tid" and the thread id
        // 101.
        JsonObject fav = server.forum.favourites.get(0);
        assertEquals("2", fav.get("uid").getAsString());
        assertEquals("tid", fav.get("type").getAsString());
        assertEquals("101", fav.get("id").getAsString());
    }

    /** A guest's favourite opens the login screen instead. */
    @Test
    public void favouriteAsGuestAsksToLogIn() throws Exception {
        server = AppHost.server();
        ThreadDetailActivity a = open("Chat", "Hello world");
        shows(a, "Thanks bob.");
        // As a guest the favourite starts the login screen, checked at once without a wait, and
        // nothing reaches the server.
        menu(a, 1);
        Intent next = AppHost.nextStarted();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(server.forum.favourites.isEmpty());
    }

    /** The menu's report is recorded on the server. */
    @Test
    public void reportIsRecordedOnTheServer() throws Exception {
        server = AppHost.server();
        AppHost.login("bob", "secret2");
        // A different board and thread, stored on the server as thread 105.
        ThreadDetailActivity a = open("Travel", "Mountain trip next week");
        shows(a, "Who wants to join?");
        // Menu row 4 is the report; the server records the thread id and the reporting user's uid.
        menu(a, 4);
        AppHost.waitFor("the report", () -> "Thanks, the report was sent".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("105", server.thread.reports.get(0).get("tid"));
        assertEquals("2", server.thread.reports.get(0).get("uid"));
    }

    /** The menu's share hands the thread's title and link to the WeChat screen. */
    @Test
    public void shareHandsTitleAndLinkToWeChat() throws Exception {
        server = AppHost.server();
        ThreadDetailActivity a = open("Chat", "Hello world");
        shows(a, "Thanks bob.");
        // Menu row 0 is the share; the started intent carries the title and a link built from
        // forumBase as thread-101-1-1.html.
        menu(a, 0);
        Intent share = AppHost.nextStarted();
        assertEquals("com.torvivex.client.activity.wxapi.WXEntryActivity", share.getComponent().getClassName());
        assertEquals("Hello world", share.getStringExtra("shareTitle"));
        assertEquals(server.forumBase + "thread-101-1-1.html", share.getStringExtra("shareUrl"));
    }
}
