/*
 * Stand-in for the WeChat OpenSDK API (IWXAPI), which the app names unnamed.WeChatApi; written
 * from the app's callers. There is no WeChat app on this device: a request is recorded (readable
 * through getLastRequest) instead of being passed on, the WeChat version is the one set under
 * wechat.supported_api in torvivex_config (0, i.e. not installed, when absent), and the answer
 * WeChat would send back is a response queued with queueResponse, which the next handleIntent
 * delivers.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import java.util.LinkedList;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/** Registers the app with WeChat, sends requests and passes WeChat's answers to a handler. */
public class WeChatApi {

    private static final LinkedList<WeChatResponse> responses = new LinkedList<WeChatResponse>();
    private static WeChatRequest lastRequest;

    private final Context context;
    private final String appId;
    private final boolean checkSignature;
    private String registeredAppId;

    /**
     * checkSignature is only stored and never checked, unlike the OpenSDK, which verifies the
     * installed WeChat's signature when it is true.
     */
    WeChatApi(Context context, String appId, boolean checkSignature) {
        this.context = context;
        this.appId = appId;
        this.checkSignature = checkSignature;
    }

    public boolean registerApp(String appId) {
        if (appId == null || appId.length() == 0) {
            return false;
        }
        registeredAppId = appId;
        return true;
    }

    /**
     * Hands a response that WeChat sent back (one queued with {@link #queueResponse}) to the
     * handler's onResp; false when there is none.
     */
    public boolean handleIntent(Intent intent, WeChatEventHandler handler) {
        // The intent is never read, unlike the OpenSDK, which takes WeChat's request or response
        // out of it; onReq is never called here.
        WeChatResponse resp;
        synchronized (responses) {
            resp = responses.poll();
        }
        if (resp == null || handler == null) {
            return false;
        }
        handler.onResp(resp);
        return true;
    }

    /** The API version of the installed WeChat (wechat.supported_api); 0 when none is installed. */
    public int getSupportedApiVersion() {
        try {
            String v = ResourceBundle.getBundle("torvivex_config").getString("wechat.supported_api").trim();
            return v.length() == 0 ? 0 : Integer.decode(v);
        } catch (MissingResourceException e) {
            return 0;
        }
    }

    /**
     * Records the request as the last one sent. It reaches WeChat only when the app was
     * registered and WeChat is installed (a non-zero supported version).
     */
    public boolean sendRequest(WeChatRequest req) {
        if (req == null) {
            return false;
        }
        synchronized (responses) {
            lastRequest = req;
        }
        return registeredAppId != null && getSupportedApiVersion() > 0;
    }

    /** The last request given to any WeChatApi, or null. */
    public static WeChatRequest getLastRequest() {
        synchronized (responses) {
            return lastRequest;
        }
    }

    /** Queues the answer WeChat sends back; the next handleIntent delivers it. */
    public static void queueResponse(WeChatResponse resp) {
        synchronized (responses) {
            responses.add(resp);
        }
    }
}
