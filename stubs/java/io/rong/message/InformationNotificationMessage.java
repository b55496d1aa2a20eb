/*
 * Stand-in for io.rong.message.InformationNotificationMessage of RongCloud IM 2.x, written from the app's callers.
 */
package io.rong.message;

import io.rong.imlib.model.MessageContent;

/** A short notice shown in a conversation (e.g. someone joined). */
public class InformationNotificationMessage extends MessageContent {

    private String message;

    public InformationNotificationMessage(String message) {
        this.message = message;
    }

    public static InformationNotificationMessage obtain(String message) {
        return new InformationNotificationMessage(message);
    }

    public String getMessage() {
        return message;
    }
}
