package com.torvivex.client.thread;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.torvivex.client.AppHost;
import com.torvivex.client.activity.GuideActivity;
import com.torvivex.client.activity.MainActivity;
import com.torvivex.client.activity.SplashActivity;
import com.torvivex.client.activity.ThreadDetailActivity;
import com.torvivex.client.activity5629.R;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;
import unnamed.AppBootstrap;
import unnamed.PopupMenuHelper;
import unnamed.PrefsUtils;

/** The thread screen as the tests reach and read it. */
final class Threads {

    private Threads() {
    }

    /**
     * Starts the app (splash, first-run guide, main screen), then opens threads as a board's
     * thread list does (PostsListFragment's extras), at one of them.
     */
    static ThreadDetailActivity open(StubServer server, int position, String... tids) throws Exception {
        // A new process: the app's once-per-process start-up work runs again (Robolectric keeps
        // static state between tests but gives each test fresh files and settings).
        java.lang.reflect.Field initialized = AppBootstrap.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        initialized.set(null, false);
        Activity screen = AppHost.launch(SplashActivity.class, null);
        while (!(screen instanceof MainActivity)) {
            if (screen instanceof GuideActivity) {
                ((ViewPager) screen.findViewById(R.id.guide_view)).setCurrentItem(2);
                screen.findViewById(R.id.guide_view_3).performClick();
            }
            screen = AppHost.follow("the screen after " + screen.getClass().getSimpleName());
        }
        Activity main = screen;
        AppHost.waitFor("the floor names fetched at start-up", () -> !PrefsUtils.getCustomInfo(main).isEmpty());
        ArrayList<String> ids = new ArrayList<>();
        ArrayList<String> names = new ArrayList<>();
        for (String tid : tids) {
            ids.add(tid);
            names.add(server.forum.thread(tid).get("subject").getAsString());
        }
        Intent intent = new Intent(screen, ThreadDetailActivity.class);
        intent.putStringArrayListExtra("tids", ids);
        intent.putStringArrayListExtra("titleNameList", names);
        intent.putExtra("position", position);
        intent.putExtra("plateName", "Chat");
        return AppHost.launch(ThreadDetailActivity.class, intent);
    }

    /** The list of the thread shown at a position of the pager. */
    static ListView list(Activity a, int position) {
        ViewGroup pager = (ViewGroup) a.findViewById(R.id.torvivexViewPager);
        return (ListView) pager.getChildAt(position % 3).findViewById(R.id.thread_detail_list);
    }

    /** The texts of every row of the thread's list, as the list shows them when scrolled. */
    static List<String> rows(Activity a, int position) {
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

    /** Waits until the thread at a position of the pager shows a text (or a text starting so). */
    static void shows(Activity a, int position, String text) {
        try {
            AppHost.waitFor("\"" + text + "\" in the thread",
                    () -> rows(a, position).stream().anyMatch(t -> t.startsWith(text)));
        } catch (AssertionError e) {
            throw new AssertionError(e.getMessage() + " " + rows(a, position));
        }
    }

    /** Picks a row of the thread menu (share, favourite, page jump, path, report). */
    static void menu(Activity a, int item) {
        a.findViewById(R.id.thread_detail_headerbar_menu_more).performClick();
        ListView list = (ListView) PopupMenuHelper.popupWindow.getContentView();
        list.performItemClick(null, item, item);
    }
}
