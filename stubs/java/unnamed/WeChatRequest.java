/*
 * Stand-in for the WeChat OpenSDK request base class (BaseReq), which the app names
 * unnamed.WeChatRequest; written from the app's callers.
 */
package unnamed;

/** A request the app sends to WeChat, or that WeChat sends to the app. */
public class WeChatRequest {
    /** Chosen by the sender; WeChat echoes it in its response. */
    public String transaction;
}
