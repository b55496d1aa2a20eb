/*
 * Stand-in for the WeChat OpenSDK media message (WXMediaMessage), which the app names
 * unnamed.MediaMessage; written from the app's callers.
 */
package unnamed;

/** What is shared: the object (a web page here), its title, description and thumbnail. */
public class MediaMessage {
    /**
     * Only a web page can be held here, unlike WXMediaMessage, whose mediaObject takes any
     * IMediaObject.
     */
    public WebpageObject mediaObject;
    public String title;
    public String description;
    public byte[] thumbData;

    public MediaMessage(WebpageObject mediaObject) {
        this.mediaObject = mediaObject;
    }
}
