/*
 * Stand-in for io.rong.imkit.widget.provider.IContainerItemProvider of RongCloud IM 2.x, written
 * from the app's callers.
 */
package io.rong.imkit.widget.provider;

import io.rong.imlib.model.MessageContent;

/** Providers of how items are shown. */
public interface IContainerItemProvider {

    /**
     * How messages of one kind {@code T} are shown; registered with RongIM.registerMessageTemplate.
     * The kind is read from the type argument the subclass gives.
     */
    abstract class MessageProvider<T extends MessageContent> {

        /** The one-line text shown for such a message in a conversation list. */
        public abstract CharSequence getContentSummary(T content);
    }
}
