/*
 * Checks the share sheet opened for a forum thread: which targets it lists for the apps installed
 * on the Robolectric device, what copying the link does, and what each target sends. A share goes
 * through the WeChat API stub, through an explicit intent, or through the system chooser when no
 * share app is installed. install registers fake packages with the shadow package manager before
 * the sheet starts. shareThread builds the intent a thread page would send and waits for the
 * expected number of tiles, and tap clicks a tile by its label. The same activity also takes
 * WeChat's reply, which is queued before launch.
 */
package com.torvivex.client.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.torvivex.client.AppHost;
import com.torvivex.client.activity.wxapi.WXEntryActivity;
import com.torvivex.client.activity5629.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import stubserver.StubServer;
import unnamed.SendMessage;
import unnamed.WeChatApi;
import unnamed.WeChatResponse;

/** The share sheet and WeChat's answer. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    /** Installs an app on the device under this label. */
    static void install(String pkg, String label) {
        // Only the package name, version and label are filled in; for an ordinary app, the label
        // is the text its tile shows.
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionName = "1.0";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** The share sheet for a thread, as the thread page opens it, once its targets show. */
    static WXEntryActivity shareThread(StubServer server, int targets) {
        JsonObject thread = server.forum.threads.get(0);
        Intent intent = new Intent().putExtra("shareTitle", thread.get("subject").getAsString())
                .putExtra("shareUrl", server.forumBase + "thread-" + thread.get("tid").getAsString() + "-1-1.html");
        WXEntryActivity sheet = AppHost.launch(WXEntryActivity.class, intent);
        GridView grid = (GridView) sheet.findViewById(R.id.share_grid);
        // The grid fills asynchronously, so the wait ends only once it has exactly the expected
        // number of tiles.
        AppHost.waitFor("the share targets", () -> grid.getAdapter() != null && grid.getChildCount() == targets);
        return sheet;
    }

    static void tap(WXEntryActivity sheet, String target) {
        GridView grid = (GridView) sheet.findViewById(R.id.share_grid);
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (((TextView) grid.getChildAt(i).findViewById(R.id.app_name)).getText().toString().equals(target)) {
                // performItemClick runs the grid's item listener with both position and id set to
                // the index.
                grid.performItemClick(grid.getChildAt(i), i, i);
                return;
            }
        }
        // Reached only when no laid-out tile carries the label.
        throw new AssertionError("no share target " + target);
    }

    /**
     * Three apps are installed but four tiles show: Notes is not a share target, the WeChat
     * package gives two tiles, and one more fixed tile is added. Copy link is a separate view, not
     * a tile.
     */
    @Test
    public void sharingAThreadListsTargetsCopiesTheLinkAndSendsToWeChat() throws Exception {
        StubServer server = AppHost.server();
        install("com.tencent.mm", "WeChat");
        install("com.sina.weibo", "Weibo");
        install("com.example.notes", "Notes");
        WXEntryActivity sheet = shareThread(server, 4);
        assertTrue(AppHost.texts(sheet).containsAll(Arrays.asList("Share to", "Weibo", "微信好友", "朋友圈", "更多", "Copy link")));
        sheet.findViewById(R.id.copy_thread_url).performClick();
        String url = server.forumBase + "thread-101-1-1.html";
        // Copying puts the thread URL on the clipboard, shows a toast and closes the sheet.
        assertEquals(url, ((ClipboardManager) sheet.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
        assertEquals("Link copied", ShadowToast.getTextOfLatestToast());
        assertTrue(sheet.isFinishing());

        // A fresh sheet is needed, because copying finished the first one.
        sheet = shareThread(server, 4);
        tap(sheet, "微信好友");
        SendMessage.Request request = (SendMessage.Request) WeChatApi.getLastRequest();
        // For this tile the request's scene is 0, and it carries the thread subject as the title
        // and the thread URL as the web page.
        assertEquals(0, request.scene);
        assertEquals(server.forum.threads.get(0).get("subject").getAsString(), request.message.title);
        assertEquals(url, request.message.mediaObject.webpageUrl);
        assertTrue(sheet.isFinishing());
    }

    /**
     * With only QQ installed, the grid has two tiles. QQ is reached through an explicit
     * ACTION_SEND to a named activity in its package, with the subject and URL joined by a
     * newline.
     */
    @Test
    public void qqGoesByAnExplicitIntent() throws Exception {
        StubServer server = AppHost.server();
        install("com.tencent.mobileqq", "QQ");
        WXEntryActivity sheet = shareThread(server, 2);
        tap(sheet, "QQ");
        Intent qq = AppHost.nextStarted();
        assertEquals("com.tencent.mobileqq.activity.JumpActivity", qq.getComponent().getClassName());
        assertEquals(Intent.ACTION_SEND, qq.getAction());
        assertEquals(server.forum.threads.get(0).get("subject").getAsString() + "\n" + server.forumBase
                + "thread-101-1-1.html", qq.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void withNoShareAppTheSystemChooserOpens() throws Exception {
        WXEntryActivity sheet = AppHost.launch(WXEntryActivity.class,
                new Intent().putExtra("shareTitle", "A deal").putExtra("shareUrl", "http://example.com/d"));
        Intent[] next = new Intent[1];
        // The array lets the lambda keep the intent it polled, since a captured local must be
        // effectively final.
        AppHost.waitFor("the chooser", () -> (next[0] = AppHost.nextStarted()) != null);
        assertEquals(Intent.ACTION_CHOOSER, next[0].getAction());
        Intent send = next[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("A deal\nhttp://example.com/d", send.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(sheet.isFinishing());
    }

    /**
     * The queued response is delivered when the activity starts with an empty intent. Code -2
     * gives the cancelled toast, and the screen then closes.
     */
    @Test
    public void weChatsAnswerIsShownAndTheScreenCloses() throws Exception {
        WeChatResponse cancelled = new WeChatResponse();
        cancelled.errorCode = -2;
        WeChatApi.queueResponse(cancelled);
        WXEntryActivity callback = AppHost.launch(WXEntryActivity.class, new Intent());
        assertEquals("Sharing cancelled", ShadowToast.getTextOfLatestToast());
        assertTrue(callback.isFinishing());
    }
}
