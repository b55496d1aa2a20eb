/*
 * Robolectric tests of the app's messaging side: the IM connection at login, incoming messages
 * with unread counts and notifications, being kicked offline, the IM home's tabs, the location and
 * user-lookup services, and refused or expired chat sessions. Before each test newProcess clears
 * two static fields by reflection and runs ImManager.init again, as a fresh process would; one
 * test also calls it mid-test to stand for a restart. The helpers do the following: log in and
 * wait for the connection, set the top task so RongCloudEvent sees a given activity in front, open
 * the IM home, start queued services by hand, and move the main looper's clock on.
 */
package com.torvivex.client.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.torvivex.client.AppHost;
import com.torvivex.client.activity.IMInfoService;
import com.torvivex.client.activity.IMasyncQueryUserService;
import com.torvivex.client.activity.LoginActivity;
import com.torvivex.client.activity.MainActivity;
import com.torvivex.client.activity5629.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.rong.app.RongBaseContext;
import io.rong.app.RongCloudEvent;
import io.rong.app.activity.PersonalDetailActivity;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;
import stubserver.StubServer;
import unnamed.ForceLogoutReceiver;
import unnamed.ImManager;
import unnamed.PrefsUtils;

/** IM connect, messages, kicked offline, the IM home, the IM services, nearby users. */
@RunWith(RobolectricTestRunner.class)
public class ImTest {

    /**
     * The test application, through whose shadow the started services and registered receivers are
     * read.
     */
    static final Application app = RuntimeEnvironment.getApplication();

    /** A new process of the app: what its Application set up once is set up again. */
    @Before
    public void newProcess() throws Exception {
        // Clearing the static instance and the logged-in flag undoes what an earlier login left in
        // these statics; init then repeats the Application's setup.
        Field event = RongCloudEvent.class.getDeclaredField("mRongCloudInstance");
        event.setAccessible(true);
        event.set(null, null);
        Field logined = RongBaseContext.class.getDeclaredField("_isLogined");
        logined.setAccessible(true);
        logined.setBoolean(null, false);
        ImManager.getInstance().init(RuntimeEnvironment.getApplication());
    }

    /** The main screen, with alice logged in and connected to IM. */
    static MainActivity loggedIn() {
        // The main screen starts before login, and the wait holds until the IM client reports a
        // connection.
        MainActivity main = AppHost.launch(MainActivity.class, null);
        AppHost.login("alice", "secret1");
        AppHost.waitFor("the IM connection", () -> RongIMClient.getInstance().isConnected());
        return main;
    }

    /** The activity on top is this one, as the system's task list tells RongCloudEvent. */
    static void onTop(Activity activity) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        // The task list holds this single task, with the given activity on top.
        task.topActivity = new ComponentName(activity, activity.getClass());
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Arrays.asList(task));
    }

    /** The IM home, opened by the feed tab's MoChat button. */
    static Activity imHome(MainActivity main) {
        main.findViewById(R.id.btn_mochat).performClick();
        Activity home = AppHost.follow("the IM home");
        // The IM home is the io.rong.app MainActivity, not the app's own MainActivity.
        assertEquals(io.rong.app.activity.MainActivity.class, home.getClass());
        return home;
    }

    /** Starts the services the app asked for (of this class) and returns the last. */
    static <T extends Service> T services(Class<T> cls) {
        T service = null;
        Intent intent;
        // Every queued start is taken off the queue, and starts for other classes are dropped.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (intent.getComponent().getClassName().equals(cls.getName())) {
                // The first matching intent builds and creates the service; later ones reuse it,
                // and every match calls onStartCommand with start id 1.
                service = service == null ? Robolectric.buildService(cls, intent).create().get() : service;
                service.onStartCommand(intent, 0, 1);
            }
        }
        // null when no matching start was queued.
        return service;
    }

    static void later(long seconds) {
        // Moves the main looper's clock on by whole seconds, running posted work that falls due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void loginConnectsAndMoChatOpensTheImHome() throws Exception {
        StubServer server = AppHost.server();
        MainActivity main = loggedIn();
        assertEquals("u1", RongIMClient.getInstance().getCurrentUserId());
        // The token the server issued for session u1 is what the app stored as im_token.
        assertEquals(server.im.sessions.get("u1"), PrefsUtils.getDefaultPreference(main, "im_token"));
        Activity home = imHome(main);
        home.findViewById(R.id.im_tab_friends).performClick();
        AppHost.waitFor("the friends", () -> AppHost.texts(home).contains("bob"));
        // The "me" tab's MoChat button opens it too.
        ((View) main.findViewById(R.id.person_center_setting).getParent()).findViewById(R.id.btn_mochat).performClick();
        assertEquals(io.rong.app.activity.MainActivity.class.getName(), AppHost.nextStarted().getComponent().getClassName());
    }

    @Test
    public void aMessageRaisesTheUnreadCountAndRefreshesTheMainScreen() throws Exception {
        AppHost.server();
        MainActivity main = loggedIn();
        onTop(main);
        // A private text from u2 arrives; the notification shows u2 under the name bob.
        RongIMClient.deliverMessage(Conversation.ConversationType.PRIVATE, "u2", "u2", TextMessage.obtain("Hi alice"));
        AppHost.waitFor("the unread mark", () -> main.findViewById(R.id.unread_msg_mark).getVisibility() == View.VISIBLE);
        assertEquals(1, ImManager.getUnreadCount());
        NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notice = shadowOf(notifications).getNotification(0);
        assertEquals("bob 给您发来信息", shadowOf(notice).getContentText());
        // A tap on it opens the IM home, the conversation list.
        Intent tap = shadowOf(notice.contentIntent).getSavedIntent();
        ResolveInfo target = main.getPackageManager().resolveActivity(tap, 0);
        assertEquals(io.rong.app.activity.MainActivity.class.getName(), target.activityInfo.name);
        Activity home = AppHost.start(new Intent(tap).setClassName(main, target.activityInfo.name));
        AppHost.waitFor("the conversation", () -> AppHost.texts(home).contains("Hi alice"));
    }

    @Test
    public void theImHomeListsAConversation() throws Exception {
        AppHost.server();
        MainActivity main = loggedIn();
        onTop(main);
        RongIMClient.deliverMessage(Conversation.ConversationType.PRIVATE, "u2", "u2", TextMessage.obtain("Hi alice"));
        Activity home = imHome(main);
        // The row must show the sender's name, the text and an unread badge of 1. Opening the row
        // clears the badge and brings the count to 0.
        AppHost.waitFor("the conversation", () -> AppHost.texts(home).containsAll(Arrays.asList("bob", "Hi alice", "1")));
        ListView list = (ListView) home.findViewById(R.id.im_conversation_list);
        list.performItemClick(list.getChildAt(0), 0, 0);
        AppHost.waitFor("read", () -> !AppHost.texts(home).contains("1"));
        assertEquals(0, ImManager.getUnreadCount());
    }

    @Test
    public void kickedOfflineShowsTheDialogAndLogsOut() throws Exception {
        AppHost.server();
        MainActivity main = loggedIn();
        // Android hands a receiver the context it was registered with, here the main screen;
        // Robolectric hands it the sender's (the application): the test delivers it as Android does.
        BroadcastReceiver forceLogout = null;
        for (ShadowApplication.Wrapper receiver : shadowOf(app).getRegisteredReceivers()) {
            if (receiver.broadcastReceiver instanceof ForceLogoutReceiver) {
                forceLogout = receiver.broadcastReceiver;
            }
        }
        // Unregistering keeps the application context from reaching the receiver when the
        // broadcast is sent; the test then calls onReceive itself with main.
        main.unregisterReceiver(forceLogout);
        RongIMClient.kickOffline();
        String kicked = app.getPackageName() + ".MoChat.KICKED_OFFLINE";
        // Waits until the app has broadcast the kicked-offline action, which is the package name
        // plus .MoChat.KICKED_OFFLINE.
        AppHost.waitFor("the kick", () -> shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> kicked.equals(i.getAction())));
        forceLogout.onReceive(main, new Intent(kicked));
        AppHost.waitFor("the dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("您的帐号在别的设备上登录，您被迫下线！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        // The app token and the IM token are both cleared to empty strings.
        assertEquals("", PrefsUtils.getToken(main));
        assertEquals("", PrefsUtils.getDefaultPreference(main, "im_token"));
    }

    @Test
    public void theLocationUpdateReachesTheServer() throws Exception {
        StubServer server = AppHost.server();
        loggedIn();
        // Starts the queued IMInfoService, which must hold a wake lock while it runs.
        IMInfoService service = services(IMInfoService.class);
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        // Twelve seconds of looper time pass, in two steps, before the report is awaited.
        later(6);
        later(6);
        AppHost.waitFor("the report", () -> server.im.locations.containsKey("1"));
        // The report for user 1 carries the latitude as a string.
        assertEquals("23.1252", server.im.locations.get("1").get("latitude").getAsString());
        // Destroying the service must release the wake lock.
        service.onDestroy();
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void unknownSendersAreLookedUpInOneBatch() throws Exception {
        StubServer server = AppHost.server();
        // Without a friends entry for user 1 and with nobody nearby, the senders' names can come
        // only from the lookup.
        server.im.friends.remove("1");
        // Nobody is nearby either: the IM home's nearby tab would otherwise store bob's name first.
        server.im.locations.clear();
        MainActivity main = loggedIn();
        onTop(main);
        RongIMClient.deliverMessage(Conversation.ConversationType.PRIVATE, "u2", "u2", TextMessage.obtain("Hi alice"));
        RongIMClient.deliverMessage(Conversation.ConversationType.PRIVATE, "u9", "u9", TextMessage.obtain("Hello"));
        Activity home = imHome(main);
        // Until the lookup, the conversation shows the raw id u2.
        AppHost.waitFor("the conversations", () -> AppHost.texts(home).contains("u2"));
        // The lookup service is started by hand, and one second of looper time lets it send its
        // request.
        services(IMasyncQueryUserService.class);
        later(1);
        AppHost.waitFor("the names", () -> AppHost.texts(home).contains("bob"));
        List<String> asked = new ArrayList<>();
        for (String line : server.log) {
            if (line.startsWith("/product/p/getImUsers")) {
                // Keeps only the queryUsers value. For example,
                // /product/p/getImUsers?queryUsers=u2,u9&x=1 gives u2,u9.
                asked.add(line.replaceAll(".*queryUsers=([^&]*).*", "$1"));
            }
        }
        assertEquals(1, asked.size());
        // Both senders go in the one request, in either order.
        assertTrue(asked.get(0).equals("u2,u9") || asked.get(0).equals("u9,u2"));
    }

    @Test
    public void nearbyListsTheServersUsers() throws Exception {
        AppHost.server();
        Activity home = imHome(loggedIn());
        home.findViewById(R.id.im_tab_nearby).performClick();
        // The nearby row must show the name, an origin label and a distance in km.
        AppHost.waitFor("the users", () -> AppHost.texts(home).containsAll(Arrays.asList("bob", "来自：Torvivex", "0.5km")));
        ListView list = (ListView) home.findViewById(R.id.de_nearby_list);
        list.performItemClick(list.getChildAt(0), 0, 0);
        Activity profile = AppHost.follow("the profile");
        assertEquals(PersonalDetailActivity.class, profile.getClass());
        assertTrue(AppHost.texts(profile).contains("bob"));
    }

    @Test
    public void aRefusedChatSignInStillLogsInAndMoChatAsksToLogInAgain() throws Exception {
        StubServer server = AppHost.server();
        // With no app tags the server refuses the chat sign-in, yet the login still stores a
        // token; the MoChat tap then clears it and starts the login screen.
        server.im.appTags.clear();
        MainActivity main = AppHost.launch(MainActivity.class, null);
        AppHost.login("alice", "secret1");
        assertTrue(ShadowToast.showedToast("Chat sign-in refused"));
        assertFalse(PrefsUtils.getToken(main).isEmpty());
        main.findViewById(R.id.btn_mochat).performClick();
        assertEquals(LoginActivity.class.getName(), AppHost.nextStarted().getComponent().getClassName());
        assertEquals("", PrefsUtils.getToken(main));
    }

    @Test
    public void aRevokedChatTokenAsksToSignInAgain() throws Exception {
        AppHost.server();
        MainActivity main = loggedIn();
        String token = PrefsUtils.getDefaultPreference(main, "ry_token");
        // The server drops the chat token, then newProcess and a fresh launch make the app connect
        // with it again. The refusal toast follows, and ry_token is cleared.
        RongIMClient.unregisterToken(token);
        newProcess();
        AppHost.launch(MainActivity.class, null);
        AppHost.waitFor("the answer", () -> "聊天token无效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", PrefsUtils.getDefaultPreference(main, "ry_token"));
    }

    @Test
    public void nearbyWithAnExpiredChatSessionShowsTheServersAnswer() throws Exception {
        StubServer server = AppHost.server();
        MainActivity main = loggedIn();
        // Clearing the sessions after login leaves the app holding a session the server no longer
        // knows, and opening the IM home then shows the server's answer as a toast.
        server.im.sessions.clear();
        imHome(main);
        AppHost.waitFor("the answer", () -> "Please sign in to chat again".equals(ShadowToast.getTextOfLatestToast()));
    }
}
