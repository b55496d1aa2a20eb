/*
 * Follows one image URL through ImageLoadManager's three sources. The first load downloads the
 * image and writes a file named by url.hashCode() on the SD card, the next is handed back from
 * memory, and after BaseImageLoader.clearMemory() it is decoded from that file. loadUrlImage
 * returns a bitmap at once only when it is in memory; otherwise it returns null and delivers the
 * bitmap later through the listener, which the test waits on. The stub's log is counted to prove
 * the server is asked only once.
 */
package com.torvivex.client.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.os.Environment;

import com.torvivex.client.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

import stubserver.StubServer;
import unnamed.AppBootstrap;
import unnamed.BaseImageLoader;
import unnamed.BitmapDecoder;
import unnamed.BitmapLoadListener;
import unnamed.DownloadError;
import unnamed.ImageLoadManager;
import unnamed.StoragePaths;

/** The image loader: a downloaded image is kept in memory and on the SD card. */
@RunWith(RobolectricTestRunner.class)
public class ImageCacheTest {

    private final Bitmap[] loaded = new Bitmap[1];
    /**
     * Only successful loads are recorded, so a failed load shows up as a wait that never ends.
     */
    private final BitmapLoadListener listener = new BitmapLoadListener() {
        public void onLoadStart(Object tag, String url) {
        }

        public void onLoadProgress(Object tag, String url, long total, long current) {
        }

        public void onLoadSuccess(Object tag, String url, Bitmap bitmap) {
            loaded[0] = bitmap;
        }

        public void onLoadFailed(Object tag, String url, DownloadError error) {
        }
    };

    private Bitmap load(String url) {
        // Cleared first, so a later wait sees this load's bitmap and not a previous one.
        loaded[0] = null;
        return ImageLoadManager.getInstance().loadUrlImage("row", url, BitmapDecoder.LoadType.TYPE_0, null, 1, 0, 0,
                false, listener);
    }

    private static long requests(StubServer server, String path) {
        // Counts log entries that equal the path exactly.
        return server.log.stream().filter(path::equals).count();
    }

    @Test
    public void imageComesFromTheServerThenMemoryThenDisk() throws Exception {
        StubServer server = AppHost.server();
        // Marks external storage as mounted so the SD card paths below can be created and written.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The start makes the app's folders on the SD card.
        AppBootstrap.getInstance().runBackgroundTask(RuntimeEnvironment.getApplication());
        AppHost.waitFor("the folders", () -> new File(StoragePaths.getExternalAppPath("/upload_pho")).exists());
        ImageLoadManager.getInstance().init(RuntimeEnvironment.getApplication());
        // Starts with empty memory, so the first load has to download.
        BaseImageLoader.clearMemory();
        String url = server.productUrl("/static/pic1.png");

        assertEquals(null, load(url));
        AppHost.waitFor("the download", () -> loaded[0] != null);
        // 240 is the stub image's width, which shows the downloaded file was really decoded.
        assertEquals(240, loaded[0].getWidth());
        File file = new File(StoragePaths.getExternalFilePath("/pic/image", String.valueOf(url.hashCode())));
        assertTrue(file.exists());
        assertEquals(1, requests(server, "/product/static/pic1.png"));

        // In memory: handed back at once.
        Bitmap first = loaded[0];
        // The very same Bitmap object comes back synchronously, with no new decode.
        assertSame(first, load(url));

        // Memory cleared: decoded from the file, not fetched again.
        BaseImageLoader.clearMemory();
        assertEquals(null, load(url));
        AppHost.waitFor("the file decode", () -> loaded[0] != null);
        assertNotNull(loaded[0]);
        // Still one request, so the second decode came from the file.
        assertEquals(1, requests(server, "/product/static/pic1.png"));
    }
}
