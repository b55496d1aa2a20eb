/*
 * Stand-in for the login entry of the iFlytek MSC speech SDK (its internals were decompiled into
 * package unnamed; this one was not in the tree), written from the caller in SpeechInput. There
 * is no iFlytek server: a login with an appid in its parameters succeeds.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** Logs the app in to the speech service; recognition needs a login first. */
public class SpeechSdk {

    private static final SpeechSdk INSTANCE = new SpeechSdk();

    private volatile String appId;

    public static SpeechSdk getInstance() {
        return INSTANCE;
    }

    /**
     * Logs in with the "appid=..." entry of params (comma separated key=value pairs). The
     * listener's onError is called on the main looper: with null on success, with error 10407
     * when no appid is given.
     */
    public void login(Context context, String user, String password, String params,
            final SynthesizerListener listener) {
        String id = null;
        if (params != null) {
            for (String pair : params.split(",")) {
                int eq = pair.indexOf('=');
                if (eq > 0 && "appid".equals(pair.substring(0, eq).trim())) {
                    id = pair.substring(eq + 1).trim();
                }
            }
        }
        final SpeechException error = id == null || id.length() == 0
                ? new SpeechException(AudioRecognitionSession.ERROR_NOT_LOGGED_IN) : null;
        if (error == null) {
            appId = id;
        }
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                public void run() {
                    listener.onError(error);
                }
            });
        }
    }

    public boolean isLoggedIn() {
        return appId != null;
    }
}
