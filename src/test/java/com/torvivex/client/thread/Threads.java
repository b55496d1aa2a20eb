/*
 * Reaches the thread screen and reads it the way the tests need: open walks from app start through
 * the boards tab and a board's list to a thread. list finds the ListView of the pager's current
 * page, rows and collect flatten every adapter row into its visible texts, shows waits on those
 * texts, and menu taps an item of the thread's popup menu. Reads go through the adapter, so rows
 * not yet scrolled into view count too.
 */
package com.torvivex.client.thread;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.torvivex.client.AppHost;
import com.torvivex.client.activity.ThreadDetailActivity;
import com.torvivex.client.activity5629.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.PopupMenuHelper;

/** The thread screen as the tests reach and read it. */
final class Threads {

    /**
     * Only static helpers; never instantiated.
     */
    private Threads() {
    }

    /**
     * Starts the app as a new process (splash, first-run guide, main screen), opens the boards
     * tab, a board's thread list and a thread from it, as a user does.
     */
    static ThreadDetailActivity open(String board, String subject) throws Exception {
        // Each tap starts a new activity, and AppHost.follow picks them up in turn: the board's
        // thread list, then the thread.
        Activity screen = AppHost.startApp();
        screen.findViewById(R.id.main_tab_boards).performClick();
        clickRow(screen.findViewById(R.id.home_expandableListView), board);
        Activity threads = AppHost.follow("the threads of " + board);
        clickRow(threads.findViewById(R.id.posts_listview), subject);
        return (ThreadDetailActivity) AppHost.follow("the thread " + subject);
    }

    /** Waits for a list row that shows the text and taps it. */
    private static void clickRow(AbsListView list, String text) {
        // Only attached children are searched, so the row must be on screen; child indexes count
        // from the first visible row, so child 2 with first visible position 5 is adapter position
        // 7.
        AppHost.waitFor("a row showing " + text, () -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                List<String> texts = new ArrayList<>();
                collect(list.getChildAt(i), texts);
                if (texts.contains(text)) {
                    int position = list.getFirstVisiblePosition() + i;
                    list.performItemClick(list.getChildAt(i), position, list.getItemIdAtPosition(position));
                    return true;
                }
            }
            return false;
        });
    }

    /** The list of the thread the pager shows. */
    static ListView list(Activity a) {
        ViewPager pager = (ViewPager) a.findViewById(R.id.torvivexViewPager);
        // The pager's pages are found by current item modulo 3, so item 4 lives in child 1; this
        // holds only while the pager keeps three children.
        return (ListView) pager.getChildAt(pager.getCurrentItem() % 3).findViewById(R.id.thread_detail_list);
    }

    /** The texts of every row of the thread's list, as the list shows them when scrolled. */
    static List<String> rows(Activity a) {
        ListView list = list(a);
        List<String> out = new ArrayList<>();
        // Each row is built fresh with a null convertView, so every row is read, attached or not;
        // texts follow adapter order, then depth-first view order, and a missing adapter gives an
        // empty list.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            collect(list.getAdapter().getView(i, null, list), out);
        }
        return out;
    }

    private static void collect(View v, List<String> out) {
        // Hidden views and everything under them are skipped; blank texts are dropped, and the
        // others are kept trimmed.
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

    /** Waits until the thread the pager shows has a text (or a text starting so). */
    static void shows(Activity a, String text) {
        try {
            // Matches by prefix, so a long message can be awaited by its beginning.
            AppHost.waitFor("\"" + text + "\" in the thread",
                    () -> rows(a).stream().anyMatch(t -> t.startsWith(text)));
        } catch (AssertionError e) {
            // On timeout the current rows are appended to the failure message.
            throw new AssertionError(e.getMessage() + " " + rows(a));
        }
    }

    /** Picks a row of the thread menu (share, favourite, page jump, path, report). */
    static void menu(Activity a, int item) {
        a.findViewById(R.id.thread_detail_headerbar_menu_more).performClick();
        // The popup is read from the static PopupMenuHelper.popupWindow, and the item's position
        // is passed as its id as well.
        ListView list = (ListView) PopupMenuHelper.popupWindow.getContentView();
        list.performItemClick(null, item, item);
    }
}
