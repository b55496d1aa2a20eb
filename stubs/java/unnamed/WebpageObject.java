/*
 * Stand-in for the WeChat OpenSDK web page object (WXWebpageObject), which the app names
 * unnamed.WebpageObject; written from the app's callers.
 */
package unnamed;

/** A shared link. */
public class WebpageObject {
    public String webpageUrl;
}
