/*
 * Stand-in for the WeChat OpenSDK "send message" request (SendMessageToWX), which the app names
 * unnamed.SendMessage; written from the app's callers.
 */
package unnamed;

/** Sharing a message to a WeChat chat or to Moments. */
public class SendMessage {

    /** The request: the message and where it goes (scene 0 a chat, 1 Moments). */
    public static class Request extends WeChatRequest {
        public MediaMessage message;
        public int scene;
    }
}
