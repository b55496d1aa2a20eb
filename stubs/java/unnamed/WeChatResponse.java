/*
 * Stand-in for the WeChat OpenSDK response base class (BaseResp), which the app names
 * unnamed.WeChatResponse; written from the app's callers.
 */
package unnamed;

/** WeChat's answer to a request: 0 done, -2 cancelled by the user, -4 denied. */
public class WeChatResponse {
    public int errorCode;
    public String transaction;
}
