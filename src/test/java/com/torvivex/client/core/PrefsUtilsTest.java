/*
 * Exercises PrefsUtils with Robolectric's application context, whose stored values carry over
 * between the calls inside one test. It saves, reads and removes a token, writes a login record
 * and reads it back field by field, and overwrites an update record with an empty one. Each test
 * writes before it reads, so no test depends on another's leftovers.
 */
package com.torvivex.client.core;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.torvivex.client.bean.LoginData;
import com.torvivex.client.bean.UpdateBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.PrefsUtils;

/** The login and update records that the screens read back. */
@RunWith(RobolectricTestRunner.class)
public class PrefsUtilsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void emptyTokenKeepsTheLoginAndLogoutRemovesIt() {
        PrefsUtils.saveToken(context, "tok-1");
        // An empty string, the literal text "null" and a real null are all ignored by saveToken,
        // so "tok-1" survives these three calls.
        PrefsUtils.saveToken(context, "");
        PrefsUtils.saveToken(context, "null");
        PrefsUtils.saveToken(context, null);
        assertEquals("tok-1", PrefsUtils.getToken(context));
        PrefsUtils.removeToken(context);
        // After removeToken the getter returns an empty string rather than null.
        assertEquals("", PrefsUtils.getToken(context));
    }

    @Test
    public void loginRecordIsReadBack() {
        LoginData login = new LoginData();
        login.setUsername("alice");
        login.setPassword("secret1");
        login.setUid("1");
        PrefsUtils.saveLoginInfo(context, login);
        // Every field set before saving must come back unchanged, including the password.
        LoginData read = PrefsUtils.getLoginInfo(context);
        assertEquals("alice", read.getUsername());
        assertEquals("secret1", read.getPassword());
        assertEquals("1", read.getUid());
    }

    @Test
    public void anEmptyUpdateRecordClearsTheOneBefore() {
        UpdateBean update = new UpdateBean();
        update.setNeekUpdate("true");
        update.setVersionCode("2");
        update.setContent("Fixes");
        PrefsUtils.saveUpdateInfo(context, update);
        // Reading twice gives the same stored values, so getUpdateInfo reads the saved record each
        // time.
        assertEquals("2", PrefsUtils.getUpdateInfo(context).getVersionCode());
        assertEquals("Fixes", PrefsUtils.getUpdateInfo(context).getContent());
        // StartUpTask saves an empty record before it asks the server.
        PrefsUtils.saveUpdateInfo(context, new UpdateBean());
        // The fresh UpdateBean's unset fields come back as empty strings, so saving it replaces
        // every stored field instead of keeping the earlier "true" and "2".
        assertEquals("", PrefsUtils.getUpdateInfo(context).getNeekUpdate());
        assertEquals("", PrefsUtils.getUpdateInfo(context).getVersionCode());
    }
}
