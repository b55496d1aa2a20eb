/*
 * Walks from the splash screen to the main screen, waiting 500 ms on each new screen before
 * recording it. Once there it waits 2 s, then clicks each of four tabs and records each after 1 s.
 * show prints the visible texts under a "== name" header and saves a screenshot named after the
 * activity class, with "-" and the tab's label added for tabs.
 */
package com.torvivex.client;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.torvivex.client.activity.GuideActivity;

import com.torvivex.client.activity.MainActivity;
import com.torvivex.client.activity.SplashActivity;
import com.torvivex.client.activity5629.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start command (see README): starts the app from its launcher activity under Robolectric,
 * against the replacement server, walks the start path as a user would (splash, the first-run
 * guide, the main screen), and prints each screen's texts and saves it as a PNG under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        // The returned server is not needed; the call is made for its process and server reset.
        AppHost.server();
        // The splash screen is recorded here because the loop only records the screens that follow
        // it.
        Activity screen = AppHost.launch(SplashActivity.class, null);
        show(screen);
        while (!(screen instanceof MainActivity)) {
            if (screen instanceof GuideActivity) {
                // The guide's last page has the button into the app.
                ((ViewPager) screen.findViewById(R.id.guide_view)).setCurrentItem(2);
                screen.findViewById(R.id.guide_view_3).performClick();
            }
            screen = AppHost.follow("the next screen after " + screen.getClass().getSimpleName());
            // The new screen gets 500 ms to load its content before it is recorded.
            AppHost.run(500);
            show(screen);
        }
        AppHost.run(2000);
        // Each tab of the main screen, opened from the tab bar.
        for (int tab : new int[] {R.id.main_tab_feed, R.id.main_tab_boards, R.id.main_tab_plaza, R.id.main_tab_me}) {
            screen.findViewById(tab).performClick();
            AppHost.run(1000);
            // The tab view must be a TextView. A tab labelled X, for example, is saved as
            // MainActivity-X.png.
            show(screen, "-" + ((TextView) screen.findViewById(tab)).getText());
        }
    }

    private static void show(Activity screen) throws Exception {
        // An empty suffix names the file after the activity alone, for example SplashActivity.png.
        show(screen, "");
    }

    private static void show(Activity screen, String tab) throws Exception {
        String name = screen.getClass().getSimpleName() + tab;
        System.out.println("== " + name);
        for (String text : AppHost.texts(screen)) {
            System.out.println("   " + text);
        }
        // The relative path resolves against the test's working directory.
        File png = new File("target/screens/" + name + ".png");
        AppHost.screenshot(screen, png);
        System.out.println("   (picture: " + png + ")");
    }
}
