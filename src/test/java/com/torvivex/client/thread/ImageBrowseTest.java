/*
 * Opens a thread whose new post holds two image tags and taps the first picture. It checks that
 * the browser pages between the pictures with a one-based index, waits for the second picture to
 * load, and saves it to a file named from the image URL's hash. The stub serves the second picture
 * as a generated 200 by 120 PNG in a single colour.
 */
package com.torvivex.client.thread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.torvivex.client.AppHost;
import com.torvivex.client.activity.ImageBrowseActivity;
import com.torvivex.client.activity.ThreadDetailActivity;
import com.torvivex.client.activity5629.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.awt.Color;
import java.io.File;

import stubserver.StartUpApi;
import stubserver.StubServer;

/** The image browser over a thread's pictures, and saving one to the gallery. */
@RunWith(RobolectricTestRunner.class)
public class ImageBrowseTest {

    @Test
    public void pagesThroughTheThreadsPicturesAndSavesOne() throws Exception {
        StubServer server = AppHost.server();
        server.startUp.files.put("pic2.png", StartUpApi.image(200, 120, new Color(0x5E, 0x35, 0xB1)));
        String second = server.productUrl("/static/pic2.png");
        server.forum.addPost(server.users.byUid("1"), server.forum.thread("101"),
                "Two views:\n[img]" + server.productUrl("/static/pic1.png") + "[/img]\n[img]" + second + "[/img]");
        ThreadDetailActivity thread = Threads.open("Chat", "Hello world");
        ListView list = Threads.list(thread);
        Threads.shows(thread, "Two views:");
        // Scrolling to the last row brings the new post and its picture views into the list.
        list.setSelection(list.getCount() - 1);
        View[] picture = new View[1];
        // The array keeps the view that the lambda finds.
        AppHost.waitFor("the thread's first picture", () -> (picture[0] = list.findViewById(R.id.img)) != null);
        picture[0].performClick();

        Activity browser = AppHost.follow("the image browser");
        assertTrue(browser instanceof ImageBrowseActivity);
        TextView index = (TextView) browser.findViewById(R.id.p_tv);
        AppHost.waitFor("the page index", () -> "1 / 2".equals(index.getText().toString()));
        ViewPager pager = (ViewPager) browser.findViewById(R.id.img_pager);
        pager.setCurrentItem(1);
        // The index follows the page at once: item 1 of 2 shows 2 / 2.
        assertEquals("2 / 2", index.getText().toString());
        // Each page's spinner is tagged with the image URL plus _browse_ and the page index, and
        // it goes GONE once that picture has loaded.
        AppHost.waitFor("the second picture", () -> pager.findViewWithTag(second + "_browse_1_spinner").getVisibility() == View.GONE);
        browser.findViewById(R.id.save).performClick();
        AppHost.waitFor("the saved toast", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Saved to "));
        String path = ShadowToast.getTextOfLatestToast().substring("Saved to ".length());
        // The file name is the URL's String.hashCode with a .jpeg extension, inside a photo
        // folder.
        assertTrue(path.endsWith("/photo/" + second.hashCode() + ".jpeg"));
        // A non-empty file means the picture was actually written.
        assertTrue(new File(path).length() > 0);
    }
}
