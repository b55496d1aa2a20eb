/*
 * Stand-in for the WeChat OpenSDK event handler (IWXAPIEventHandler), which the app names
 * unnamed.WeChatEventHandler; written from the app's callers.
 */
package unnamed;

/** Receives what WeChat hands to the app through {@link WeChatApi#handleIntent}. */
public interface WeChatEventHandler {

    void onReq(WeChatRequest req);

    void onResp(WeChatResponse resp);
}
