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
        AppHost.waitFor("the read page", () -> AppHost.texts(main).contains("Joke of the day"));
        return main;
    }

    /** Scrolls the read page's list to its end, where the subscriptions are. */
    static void scrollDown(MainActivity main) {
        ListView list = (ListView) main.findViewById(R.id.weixin_reads_res_listview);
        list.setSelection(list.getCount() - 1);
        AppHost.run(100);
    }

    /** The view on screen showing a text. */
    static View shown(View root, String text) {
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
        return null;
    }

    static String webData(View page) {
        org.robolectric.shadows.ShadowWebView.LoadDataWithBaseURL data =
                shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadDataWithBaseURL();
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
        JsonObject article = server.channels.subscriptions.get(0).getAsJsonArray("articles").get(0).getAsJsonObject().deepCopy();
        article.addProperty("id", "80");
        article.addProperty("title", "Phones that fold");
        server.channels.subscriptions.get(0).getAsJsonArray("articles").add(article);
        list.findViewById(R.id.reload).performClick();
        AppHost.waitFor("the new article", () -> AppHost.texts(list).contains("Phones that fold"));
    }

    @Test
    public void swipingLoadsTheNextArticle() throws Exception {
        StubServer server = AppHost.server();
        Intent open = new Intent();
        open.putExtra("id", "3");
        open.putExtra("title", "Tech news");
        open.putExtra("mark", "wx");
        Activity list = AppHost.launch(RSSListActivity.class, open);
        ListView rows = (ListView) list.findViewById(R.id.rss_list_view);
        AppHost.waitFor("the articles", () -> AppHost.texts(list).contains("A faster phone chip"));
        View first = shown(rows, "A faster phone chip");
        int position = rows.getPositionForView(first);
        rows.performItemClick(rows.getChildAt(position - rows.getFirstVisiblePosition()), position, position);
        Activity detail = AppHost.follow("the article");
        assertTrue(detail instanceof RSSDetailActivity);
        ViewPager pager = (ViewPager) detail.findViewById(R.id.torvivexViewPager);
        AppHost.waitFor("the article", () -> webData(pager.getChildAt(0)) != null);
        assertTrue(webData(pager.getChildAt(0)).contains("The new chip is twice as fast."));
        assertEquals("Tech news", ((TextView) detail.findViewById(R.id.title_text)).getText().toString());
        pager.setCurrentItem(1);
        AppHost.waitFor("the next article", () -> webData(pager.getChildAt(1)) != null);
        assertTrue(webData(pager.getChildAt(1)).contains("A lab shows a cell that lasts seven days."));
        assertTrue(server.log.stream().anyMatch(l -> l.contains("rssDetail") && l.contains("id=78")));
        detail.findViewById(R.id.send).performClick();
        Intent share = AppHost.nextStarted();
        assertEquals(WXEntryActivity.class.getName(), share.getComponent().getClassName());
        assertTrue(share.getStringExtra("shareUrl").endsWith("/78.html"));
    }
}
