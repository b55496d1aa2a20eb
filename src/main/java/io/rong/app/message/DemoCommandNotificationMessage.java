/*
 * Message content pairing a command name with its data string; both are fixed by the constructor,
 * exposed only through getters, and either may be null.
 */
package io.rong.app.message;

import io.rong.imlib.model.MessageContent;

/**
 * 命令通知消息：命令名及其数据。
 */
public class DemoCommandNotificationMessage extends MessageContent {

    private String name;
    private String data;

    public DemoCommandNotificationMessage(String name, String data) {
        this.name = name;
        this.data = data;
    }

    public String getName() {
        return name;
    }

    public String getData() {
        return data;
    }
}
