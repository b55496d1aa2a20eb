/*
 * Each test starts with AppHost.server() for a fresh process and seeded data, at a fixed 360 by
 * 780 dp screen. It drives real activities by clicking views, follows the intents they fire with
 * AppHost.follow, and passes results back with returnResult where one activity waits on another.
 * Assertions read the screen (texts, toasts, view state), the app's stored login through
 * PrefsUtils, and the server's request log and users. The helpers are package-level so
 * PersonalCentreTest reuses them.
 */
package com.torvivex.client.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvivex.client.AppHost;
import com.torvivex.client.activity.LoginActivity;
import com.torvivex.client.activity.MainActivity;
import com.torvivex.client.activity.RegisterActivity;
import com.torvivex.client.activity5629.R;
import com.torvivex.client.bean.CacheBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import stubserver.StubServer;
import unnamed.PrefsUtils;
import unnamed.TorvivexCacheTable;

/** Account jobs: login, register, QQ login, the web version, profiles, logout. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class AccountTest {

    /** The main screen with its "me" tab shown. */
    static MainActivity meTab() {
        // The activity is launched with no intent. The tab then gets 300 ms to fill in.
        MainActivity main = AppHost.launch(MainActivity.class, null);
        main.findViewById(R.id.main_tab_me).performClick();
        AppHost.run(300);
        return main;
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static String text(Activity a, int id) {
        // The view must be a TextView; its text is compared as a String.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Logs in through the me tab's login button and returns the login screen once it closes. */
    static Activity loginFromMeTab(MainActivity main, String username, String password) {
        // Logged out, this button opens the login screen. Logged in, the same button opens the
        // sign-in, as PersonalCentreTest shows.
        main.findViewById(R.id.person_center_login_btn).performClick();
        Activity login = AppHost.follow("the login screen");
        type(login, R.id.edit_username, username);
        type(login, R.id.edit_password, password);
        login.findViewById(R.id.login).performClick();
        AppHost.waitFor("the login to finish", login::isFinishing);
        // The finished login is returned so the caller can hand its result to the main screen.
        return login;
    }

    @Test
    public void loginFromTheMeTabShowsTheUser() throws Exception {
        // alice with secret1 is a seeded account whose uid the assertions below expect to be "1".
        StubServer s = AppHost.server();
        MainActivity main = meTab();
        Activity login = loginFromMeTab(main, "alice", "secret1");
        assertEquals(login.getString(R.string.welcome_home), ShadowToast.getTextOfLatestToast());
        // Robolectric does not deliver activity results by itself, so the login's result is passed
        // to main here.
        AppHost.returnResult(main, login);
        AppHost.waitFor("the user on the me tab", () -> AppHost.texts(main).contains("alice"));
        // Once logged in, the button's label changes from login to use_sign.
        assertEquals(main.getString(R.string.use_sign), text(main, R.id.person_center_login_btn));
        assertEquals("1", PrefsUtils.getLoginInfo(main).getUid());
        // The "?" in the prefix requires the login request to carry a query string.
        assertTrue(s.log.stream().anyMatch(l -> l.startsWith("/forum/api/login?")));
    }

    @Test
    public void loginChecksItsFieldsAndTheServerRefusesAWrongPassword() throws Exception {
        StubServer s = AppHost.server();
        LoginActivity login = AppHost.launch(LoginActivity.class, null);
        login.findViewById(R.id.login).performClick();
        // With both fields empty, the hint asks for the user name first.
        assertEquals(login.getString(R.string.no_username), text(login, R.id.login_hint));
        type(login, R.id.edit_username, "alice");
        login.findViewById(R.id.login).performClick();
        assertEquals(login.getString(R.string.no_password), text(login, R.id.login_hint));
        // Both empty-field checks happen on the phone; no login request reached the server.
        assertTrue(s.log.stream().noneMatch(l -> l.startsWith("/forum/api/login")));
        type(login, R.id.edit_password, "wrong");
        login.findViewById(R.id.login).performClick();
        // The refusal text comes from the server, not from the app's resources, so it is compared
        // literally.
        AppHost.waitFor("the refusal", () -> text(login, R.id.login_hint).equals("Wrong user name or password"));
        assertFalse(login.isFinishing());
        // getToken gives "" when no token is stored, and a refused login stores none.
        assertEquals("", PrefsUtils.getToken(login));
    }

    @Test
    public void aNewUserRegistersAndThenLogsIn() throws Exception {
        StubServer s = AppHost.server();
        LoginActivity login = AppHost.launch(LoginActivity.class, null);
        login.findViewById(R.id.to_register).performClick();
        Activity register = AppHost.follow("the register screen");
        type(register, R.id.register_user_name, "carol");
        type(register, R.id.register_password, "secret3");
        type(register, R.id.register_check_password, "secret3");
        type(register, R.id.register_user_email, "carol@example.com");
        register.findViewById(R.id.register_submit).performClick();
        // Registration closes the register screen only on success.
        AppHost.waitFor("the register screen to close", register::isFinishing);
        assertEquals(register.getString(R.string.register_success), ShadowToast.getTextOfLatestToast());
        assertEquals("carol@example.com", s.users.byName("carol").get("email").getAsString());

        // The original login screen is still open, so the new user logs in there.
        type(login, R.id.edit_username, "carol");
        type(login, R.id.edit_password, "secret3");
        login.findViewById(R.id.login).performClick();
        AppHost.waitFor("the login to finish", login::isFinishing);
        // The uid the server assigned to the new user is the one the app stores.
        assertEquals(s.users.byName("carol").get("uid").getAsString(), PrefsUtils.getLoginInfo(login).getUid());
    }

    @Test
    public void registerChecksItsFieldsAndATakenNameIsRefused() throws Exception {
        StubServer s = AppHost.server();
        RegisterActivity register = AppHost.launch(RegisterActivity.class, null);
        type(register, R.id.register_user_name, "bob");
        register.findViewById(R.id.register_submit).performClick();
        // The checks run in order: password missing, passwords differing, email missing. Each
        // shows a toast and sends nothing.
        assertEquals(register.getString(R.string.no_password), ShadowToast.getTextOfLatestToast());
        type(register, R.id.register_password, "pw1");
        type(register, R.id.register_check_password, "pw2");
        register.findViewById(R.id.register_submit).performClick();
        assertEquals(register.getString(R.string.register_password_error), ShadowToast.getTextOfLatestToast());
        type(register, R.id.register_check_password, "pw1");
        register.findViewById(R.id.register_submit).performClick();
        assertEquals(register.getString(R.string.register_no_email), ShadowToast.getTextOfLatestToast());
        assertTrue(s.log.stream().noneMatch(l -> l.startsWith("/forum/api/register")));
        type(register, R.id.register_user_email, "bob2@example.com");
        register.findViewById(R.id.register_submit).performClick();
        // bob is one of the seeded users, so the server refuses the name.
        AppHost.waitFor("the refusal", () -> "The user name bob is taken".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(register.isFinishing());
        // Only the two seeded users exist; users from other tests are gone after reset.
        assertEquals(2, s.users.all.size());
        assertEquals("", PrefsUtils.getToken(register));
    }

    @Test
    public void qqLoginReadsTheAnswerFromTheCallbackPage() throws Exception {
        StubServer s = AppHost.server();
        LoginActivity login = AppHost.launch(LoginActivity.class, null);
        login.findViewById(R.id.qq_login).performClick();
        Activity qq = AppHost.follow("the QQ login screen");
        WebView web = qq.findViewById(R.id.web_login);
        String loginUrl = s.forumBase + "api/qqlogin";
        assertEquals(loginUrl, shadowOf(web).getLastLoadedUrl());
        // The login address sends the browser on to the QQ form, which stays on screen.
        assertTrue(load(web, loginUrl).contains("QQ number"));
        assertEquals(View.VISIBLE, web.getVisibility());
        // The user fills in the form: the callback page is read through the page's script.
        String html = load(web, loginUrl + "?mod=login&op=callback&qq=10001&password=qqsecret1");
        // At the callback address the app hides the web view and asks the page's script for its
        // source.
        assertEquals(View.GONE, web.getVisibility());
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("javascript:window.local_obj.showSource("));
        Object bridge = shadowOf(web).getJavascriptInterface("local_obj");
        // The bridge is found by reflection, and setAccessible allows the call even when its class
        // is not public.
        java.lang.reflect.Method show = bridge.getClass().getMethod("showSource", String.class);
        show.setAccessible(true);
        // The test calls showSource itself with the page from its <head> marker up to, but not
        // including, </html>, wrapped in head tags. Both markers must be in the page, or indexOf
        // returns -1 and substring throws.
        show.invoke(bridge, "<head>" + html.substring(html.indexOf("<head>"), html.indexOf("</html>")) + "</head>");
        AppHost.waitFor("the QQ login to close", qq::isFinishing);
        assertEquals(qq.getString(R.string.welcome_home), ShadowToast.getTextOfLatestToast());
        // The QQ screen was started by the login screen, which closes once it gets the result.
        AppHost.returnResult(login, qq);
        assertTrue(login.isFinishing());
        assertEquals("1", PrefsUtils.getLoginInfo(login).getUid());
        // The stored token belongs to the same server user as uid "1".
        assertEquals(s.users.byUid("1"), s.users.byToken(PrefsUtils.getToken(login)));
    }

    @Test
    public void theWebVersionShowsTheSite() throws Exception {
        StubServer s = AppHost.server();
        LoginActivity login = AppHost.launch(LoginActivity.class, null);
        login.findViewById(R.id.web_template).performClick();
        Activity site = AppHost.follow("the web version");
        WebView web = site.findViewById(R.id.torvivex_web);
        assertEquals(s.forumBase, shadowOf(web).getLastLoadedUrl());
        String html = load(web, s.forumBase);
        assertTrue(html.contains("Hello world"));
        // onPageFinished hides the title bar's progress bar.
        assertEquals(View.GONE, site.findViewById(R.id.web_title_bar_progressBar).getVisibility());
        // The back button stands out from the title bar, says what it is, and leaves the page.
        TextView back = site.findViewById(R.id.web_btn_left);
        int bar = ((ColorDrawable) site.findViewById(R.id.title_bar).getBackground()).getColor();
        // getCurrent picks the drawable for the button's current state, which is expected to be a
        // GradientDrawable.
        assertNotEquals(bar, ((GradientDrawable) back.getBackground().getCurrent()).getColor().getDefaultColor());
        assertEquals(site.getString(R.string.back_to_the_previous_level), back.getText().toString());
        back.performClick();
        assertTrue(site.isFinishing());
    }

    /**
     * What the web engine does with an address: fetches the page (following redirects) and tells
     * the WebView's client that it has loaded at its final address. Returns the page source.
     */
    static String load(WebView web, String url) throws Exception {
        // HttpURLConnection follows same-protocol redirects by default, so after reading, getURL
        // gives the final address.
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        String html = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        WebViewClient client = shadowOf(web).getWebViewClient();
        // The client gets the two calls in the order a real load makes them, with no favicon.
        client.onPageStarted(web, c.getURL().toString(), null);
        client.onPageFinished(web, c.getURL().toString());
        return html;
    }

    @Test
    public void myProfileShowsTheCachedUserThenTheServers() throws Exception {
        StubServer s = AppHost.server();
        AppHost.login("alice", "secret1");
        // The group title changes on the server after login, so seeing Moderator shows the profile
        // came from the server and not only from the cache.
        s.users.byName("alice").addProperty("grouptitle", "Moderator");
        MainActivity main = meTab();
        main.findViewById(R.id.person_center_user_icon).performClick();
        Activity profile = AppHost.follow("my profile");
        AppHost.waitFor("the profile from the server", () -> AppHost.texts(profile).containsAll(
                Arrays.asList("alice", "Threads", "3", "Moderator", "Coins", "50")));
    }

    @Test
    public void anotherUsersProfileOpensFromAMessageAndLeavesMineCached() throws Exception {
        AppHost.server();
        MainActivity main = PersonalCentreTest.meTabAs("alice", "secret1");
        main.findViewById(R.id.person_center_myMessage).performClick();
        PersonalCentreTest.drawFrames(main);
        View page = (View) main.findViewById(R.id.my_message_pulltorefresh_view).getParent();
        // Lookups go through the messages page's own view so they stay within that page.
        AppHost.waitFor("the messages", () -> page.findViewById(R.id.my_message_pulltorefresh_view).getVisibility() == View.VISIBLE);
        page.findViewById(R.id.mymessage_post_message_layout).performClick();
        ViewGroup notices = page.findViewById(R.id.mymessage_post_message_listView);
        // The avatar in the first notice opens its author's profile.
        notices.getChildAt(0).findViewById(R.id.my_msg_person_img).performClick();
        Activity bob = AppHost.follow("bob's profile");
        AppHost.waitFor("bob's profile", () -> PersonalCentreTest.shows(bob, "bob", "2015-03-04", "Coins", "10"));
        // bob's profile shows "2" in its subject view.
        assertEquals("2", text(bob, R.id.subject));
        // Viewing bob's profile does not overwrite the "user_info" cache entry, which still holds
        // alice's data.
        CacheBean mine = (CacheBean) TorvivexCacheTable.findTorvivexByCid(bob, "user_info");
        assertTrue(mine.getJsonData().contains("\"userName\":\"alice\""));
    }

    @Test
    public void aRejectedTokenSendsTheMeTabBackToLogin() throws Exception {
        StubServer s = AppHost.server();
        AppHost.login("alice", "secret1");
        // The site forgets its sessions: the saved token is no longer accepted.
        s.reset();
        MainActivity main = meTab();
        // On refusal the app clears the token and shows the login button again.
        AppHost.waitFor("the login button", () -> main.getString(R.string.login).equals(text(main, R.id.person_center_login_btn)));
        assertEquals("", PrefsUtils.getToken(main));
        assertFalse(AppHost.texts(main).contains("alice"));
    }

    @Test
    public void theSettingsLogOutTheUser() throws Exception {
        AppHost.server();
        AppHost.login("alice", "secret1");
        // Only the in-memory statics start over; the saved login in this test's storage survives
        // the new process.
        MainActivity main = AppHost.startApp();
        main.findViewById(R.id.main_tab_me).performClick();
        main.findViewById(R.id.person_center_setting).performClick();
        Activity settings = AppHost.follow("the settings");
        Button quit = settings.findViewById(R.id.quit_progress);
        assertEquals("退出登录", quit.getText().toString());
        quit.performClick();
        // The confirmation is a popup window rather than an AlertDialog, so it is found through
        // popupView.
        popupView(R.id.dialog_button_ok).performClick();
        assertEquals("", PrefsUtils.getToken(settings));
        assertEquals("", PrefsUtils.getDefaultPreference(settings, "im_name"));
        assertEquals("登录", quit.getText().toString());
        // The back key, an ACTION_DOWN event (action 0), closes the settings with its result.
        settings.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(0, android.view.KeyEvent.KEYCODE_BACK));
        AppHost.returnResult(main, settings);
        AppHost.run(300);
        assertEquals(main.getString(R.string.login), text(main, R.id.person_center_login_btn));
        // Another user logs in: their avatar (the server's orange picture) shows on the me tab,
        // from the folder that logging out emptied.
        AppHost.returnResult(main, loginFromMeTab(main, "bob", "secret2"));
        ImageView avatar = main.findViewById(R.id.person_center_user_icon);
        AppHost.waitFor("bob's avatar", () -> {
            Bitmap shown = ((BitmapDrawable) avatar.getDrawable()).getBitmap();
            // The centre pixel is read. The mask keeps alpha and the top four bits of each colour
            // channel, so small colour shifts from scaling still match.
            return (shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2) & 0xFFF0F0F0) == 0xFFF08000;
        });
    }

    /** A view in the newest window shown over the activity (a popup). */
    static View popupView(int id) {
        // mViews is WindowManagerGlobal's private list of root views in the order they were added,
        // so the last one is the newest window. An empty list makes get throw.
        java.util.List<View> views = org.robolectric.util.ReflectionHelpers.getField(
                android.view.WindowManagerGlobal.getInstance(), "mViews");
        return views.get(views.size() - 1).findViewById(id);
    }
}
