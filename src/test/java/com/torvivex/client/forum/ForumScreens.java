/*
 * Shared helpers that walk the forum screens as a user would: open the boards tab, open a board's
 * thread list, tap rows or texts, pull a list to refresh, and hand results back between
 * activities. Rows and buttons are found by searching the view tree for shown text through shows,
 * so only views that are laid out can be matched. openBoard expects the MainActivity that
 * boardsTab returns. returnResult must follow a child screen that was started for a result.
 */
package com.torvivex.client.forum;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torvivex.client.AppHost;
import com.torvivex.client.activity.MainActivity;
import com.torvivex.client.activity5629.R;


import java.util.ArrayDeque;
import java.util.List;



/** The user's steps through the forum screens that the forum and compose tests share. */
public final class ForumScreens {

    /**
     * Only static helpers; never instantiated.
     */
    private ForumScreens() {
    }

    /** Starts the app and shows the boards tab once its list has come. */
    static MainActivity boardsTab() {
        MainActivity main = AppHost.startApp();
        main.findViewById(R.id.main_tab_boards).performClick();
        ExpandableListView list = main.findViewById(R.id.home_expandableListView);
        // Waits until the list is visible and has at least two children laid out.
        AppHost.waitFor("the board list", () -> list.getVisibility() == View.VISIBLE && list.getChildCount() > 1);
        return main;
    }

    /** Taps the board row of the boards tab and opens its thread list. */
    static Activity openBoard(MainActivity main, String title) {
        // Takes one earlier started intent off first, so follow then meets the start of the thread
        // list.
        AppHost.nextStarted();
        clickRow(main.findViewById(R.id.home_expandableListView), title);
        Activity list = AppHost.follow("the thread list of " + title);
        // Ready means the loading text is gone and the adapter holds at least one real row besides
        // header and footer.
        AppHost.waitFor("the threads of " + title, () -> !AppHost.texts(list).contains(
                list.getString(R.string.load_ing)) && rows(list.findViewById(R.id.posts_listview)) > 0);
        return list;
    }

    /** Taps the row of a list that shows the text. */
    static void clickRow(AbsListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), text)) {
                // Child i sits at adapter position first-visible plus i. For example, with first
                // visible 3, child 2 is position 5, and its id is read at that position.
                int position = list.getFirstVisiblePosition() + i;
                list.performItemClick(list.getChildAt(i), position, list.getItemIdAtPosition(position));
                return;
            }
        }
        // Only laid-out children are searched, so a row scrolled out of view ends here.
        throw new AssertionError("no row shows " + text);
    }

    /** The rows of a thread list (its header and footer left out). */
    static int rows(ListView list) {
        // With no adapter yet the count is 0. Otherwise, for example, 12 adapter items with one
        // header and one footer give 10.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount()
                - list.getFooterViewsCount();
    }

    /**
     * Depth-first search of a view and its descendants for a TextView whose trimmed text equals
     * text exactly.
     */
    static boolean shows(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString().trim())) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Picks an entry of the drop-down menu on screen (PopupMenuHelper's). */
    static void pickMenu(int index) {
        // Expects the latest popup's content view to be a ListView; the index is passed as both
        // position and id.
        PopupWindow popup = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView menu = (ListView) popup.getContentView();
        menu.performItemClick(null, index, index);
    }

    /** Pulls a list down past its header and lets go, as a user does to refresh it. */
    public static void pullDown(View list) {
        // All events share the down time t, and their event times step forward with y, so the
        // gesture reads as one drag.
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        // The moves run at y 40, 100, … up to 1000 in steps of 60, seventeen in all, so the
        // release at 1000 comes far below the start.
        for (int y = 40; y <= 1000; y += 60) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1100, MotionEvent.ACTION_UP, 100, 1000, 0));
    }

    /** Hands the result of a screen started for a result back to the screen that started it. */
    static void returnResult(Activity child, Activity parent) {
        // The helper waits for the child to finish, then passes the child's start intent, result
        // code and result intent to the parent's shadow, which delivers them as a result.
        AppHost.waitFor(child.getClass().getSimpleName() + " to close", child::isFinishing);
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(),
                shadowOf(child).getResultIntent());
    }

    /** Taps the thing on screen that shows the text. */
    static void clickText(Activity activity, String text) {
        // Breadth-first search from the window's decor view. The first view with a click listener
        // that shows the text, itself or in a descendant, is tapped, so a clickable container is
        // tapped in place of its inner TextView.
        View v = activity.getWindow().getDecorView();
        ArrayDeque<View> todo = new ArrayDeque<>(List.of(v));
        while (!todo.isEmpty()) {
            View x = todo.poll();
            if (x.hasOnClickListeners() && shows(x, text)) {
                x.performClick();
                return;
            }
            if (x instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) x).getChildCount(); i++) {
                    todo.add(((ViewGroup) x).getChildAt(i));
                }
            }
        }
        throw new AssertionError("nothing to tap shows " + text);
    }
}
