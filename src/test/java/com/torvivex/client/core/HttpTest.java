/*
 * Calls HttpClientUtil and DataService on DeviceInfo URLs served by the StubServer, replacing the
 * server's reply for single paths. It checks that form fields round-trip with non-ASCII text and
 * that a 500 status gives null from both helpers. It also checks that a reply is parsed into
 * UpdateDataBean, or gives null when it doesn't fit, and that an uploaded file arrives under its
 * own name.
 */
package com.torvivex.client.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.torvivex.client.AppHost;
import com.torvivex.client.bean.UpdateDataBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import stubserver.StubServer;
import unnamed.DataService;
import unnamed.DeviceInfo;
import unnamed.HttpClientUtil;

/** The request helpers against the replacement server: forms, replies, errors and uploads. */
@RunWith(RobolectricTestRunner.class)
public class HttpTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void formIsSentAsUtf8AndTheReplyReturned() throws Exception {
        StubServer server = AppHost.server();
        // The stub echoes the title field back, so the reply shows exactly what the server
        // decoded.
        server.forum("custominfoPath", req -> "echo:" + req.get("title"));
        Map<String, String> form = new HashMap<>();
        // CJK characters and an accented letter both fail the comparison unless the body is
        // encoded and decoded as UTF-8.
        form.put("title", "新帖 é");
        assertEquals("echo:新帖 é", HttpClientUtil.postForm(context, DeviceInfo.getConfigUrl("custominfoPath"), form));
    }

    @Test
    public void errorStatusGivesNull() throws Exception {
        StubServer server = AppHost.server();
        // The body is valid JSON, so the null results must come from the 500 status, not from the
        // text.
        server.forum("custominfoPath", req -> new StubServer.Raw(500, "{\"erron\":\"0\"}".getBytes()));
        // A null form is accepted and still yields null on error.
        assertNull(HttpClientUtil.postForm(context, DeviceInfo.getConfigUrl("custominfoPath"), null));
        assertNull(DataService.postData(context, DeviceInfo.getConfigUrl("custominfoPath"), UpdateDataBean.class, null));
    }

    @Test
    public void replyIsReadIntoTheBeanAndABadReplyGivesNull() throws Exception {
        StubServer server = AppHost.server();
        // The client sends version 1 against the server's 7, so the reply reports an update with
        // version 7.
        server.startUp.versionCode = 7;
        Map<String, String> form = new HashMap<>();
        form.put("versionCode", "1");
        UpdateDataBean update = DataService.postData(context, DeviceInfo.getProductUrl("updatePath"), UpdateDataBean.class, form);
        assertEquals("true", update.getData().getNeekUpdate());
        assertEquals("7", update.getData().getVersionCode());
        // usercountPath answers "1", which is no update answer.
        assertNull(DataService.postData(context, DeviceInfo.getProductUrl("usercountPath"), UpdateDataBean.class, form));
    }

    @Test
    public void uploadSendsTheFileUnderItsName() throws Exception {
        StubServer server = AppHost.server();
        File log = new File(context.getCacheDir(), "crash-9.log");
        Files.write(log.toPath(), "stack trace".getBytes());
        assertEquals("true", HttpClientUtil.uploadFile(context, DeviceInfo.getProductUrl("uploadLogPath"), log.getPath()));
        // The stub keeps uploaded logs by file name, and the content must arrive intact.
        assertEquals("stack trace", server.startUp.logs.get("crash-9.log"));
    }
}
