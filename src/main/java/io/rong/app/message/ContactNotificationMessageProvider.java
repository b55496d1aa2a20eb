/*
 * Supplies the conversation-list summary for a contact notification: the notification's message
 * text when it has one, else a fixed label.
 */
package io.rong.app.message;

import android.text.TextUtils;

import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.message.ContactNotificationMessage;

/**
 * 联系人通知消息在会话列表中的显示：通知所带的附言。
 */
public class ContactNotificationMessageProvider extends IContainerItemProvider.MessageProvider<ContactNotificationMessage> {

    @Override
    public CharSequence getContentSummary(ContactNotificationMessage content) {
        // TextUtils.isEmpty treats null and "" alike, so both give the label.
        if (TextUtils.isEmpty(content.getMessage())) {
            return "联系人通知";
        }
        return content.getMessage();
    }
}
