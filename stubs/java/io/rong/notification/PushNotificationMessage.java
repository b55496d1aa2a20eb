/*
 * Stand-in for io.rong.notification.PushNotificationMessage of RongCloud IM 2.x, written from the
 * app's callers. The app hands it on as an io.rong.imlib.model.Message (RongCloudEvent
 * .onReceivePushMessage), so here it is one: a message whose content is the pushed text.
 */
package io.rong.notification;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

/**
 * A push: what the push channel announces about a message that arrived while the client was not
 * connected.
 */
public class PushNotificationMessage extends Message {

    private String pushContent;
    private String senderName;

    public PushNotificationMessage(Conversation.ConversationType type, String targetId, String senderUserId,
            String senderName, String pushContent) {
        setConversationType(type);
        setTargetId(targetId);
        setSenderUserId(senderUserId);
        setContent(new TextMessage(pushContent));
        setSentTime(System.currentTimeMillis());
        this.senderName = senderName;
        this.pushContent = pushContent;
    }

    public String getPushContent() {
        return pushContent;
    }

    public String getSenderName() {
        return senderName;
    }
}
