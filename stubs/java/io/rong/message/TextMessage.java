/*
 * Stand-in for io.rong.message.TextMessage of RongCloud IM 2.x, written from the app's callers.
 */
package io.rong.message;

import io.rong.imlib.model.MessageContent;

/** A message of plain text. */
public class TextMessage extends MessageContent {

    private String content;
    private String extra;

    public TextMessage(String content) {
        this.content = content;
    }

    public static TextMessage obtain(String content) {
        return new TextMessage(content);
    }

    public String getContent() {
        return content;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
