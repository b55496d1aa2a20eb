/*
 * Message content carrying one text that is set at construction and only read afterwards; there is
 * no setter.
 */
package io.rong.app.message;

import io.rong.imlib.model.MessageContent;

/**
 * 好友请求已被同意的通知消息。
 */
public class DeAgreedFriendRequestMessage extends MessageContent {

    private String message;

    public DeAgreedFriendRequestMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
