/*
 * Stand-in for the WeChat OpenSDK factory (WXAPIFactory), which the app names
 * unnamed.WeChatApiFactory; written from the app's callers.
 */
package unnamed;

import android.content.Context;

/** Makes the API object for an app id. */
public class WeChatApiFactory {

    public static WeChatApi createApi(Context context, String appId, boolean checkSignature) {
        return new WeChatApi(context, appId, checkSignature);
    }
}
