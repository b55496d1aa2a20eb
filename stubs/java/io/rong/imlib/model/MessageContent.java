/*
 * Stand-in for io.rong.imlib.model.MessageContent of RongCloud IM 2.x, written from the app's
 * callers.
 */
package io.rong.imlib.model;

/**
 * The body of a message. Built-in kinds are in io.rong.message; an app adds its own kinds by
 * extending this class and registering them with RongIM.registerMessageType.
 */
public abstract class MessageContent {

    private UserInfo userInfo;

    /** The sender's info carried along with the message (see RongIM.setMessageAttachedUserInfo). */
    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
