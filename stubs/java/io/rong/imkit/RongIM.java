/*
 * Stand-in for io.rong.imkit.RongIM of RongCloud IM 2.x, written from the app's callers. It holds
 * what the app registers (providers, listeners, message kinds and templates) over the in-memory
 * client io.rong.imlib.RongIMClient, whose class comment lists the test hooks. The kit's own
 * screens (conversation list and chat) are not rebuilt.
 */
package io.rong.imkit;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imkit.widget.provider.InputProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

/**
 * Entry of the IM kit.
 */
public class RongIM {

    /** Answers who a user id is. */
    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }

    /** Answers which group a group id is. */
    public interface GroupInfoProvider {
        Group getGroupInfo(String groupId);
    }

    /** Hears taps in a conversation; true means the app handled it. */
    public interface ConversationBehaviorListener {
        boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo user);

        boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo user);

        boolean onMessageClick(Context context, View view, Message message);

        boolean onMessageLinkClick(String link);

        boolean onMessageLongClick(Context context, View view, Message message);
    }

    /** Picks a place to send as a location message. */
    public interface LocationProvider {

        void onStartLocation(Context context, LocationCallback callback);

        /** Where the picked place goes. */
        interface LocationCallback {
            void onSuccess(io.rong.message.LocationMessage message);

            void onFailure(String message);
        }
    }

    /** Hears taps in the conversation list; true means the app handled it. */
    public interface ConversationListBehaviorListener {
        boolean onConversationClick(Context context, View view, UIConversation conversation);

        boolean onConversationLongClick(Context context, View view, UIConversation conversation);
    }

    /** Sees each message the user sends, before ({@code onSend}, may replace or drop it) and after. */
    public interface OnSendMessageListener {
        Message onSend(Message message);

        boolean onSent(Message message, SentMessageErrorCode errorCode);
    }

    /** Hears the number of unread messages whenever it changes. */
    public interface OnReceiveUnreadCountChangedListener {
        void onMessageIncreased(int count);
    }

    /** Why a sent message was refused. */
    public enum SentMessageErrorCode {
        UNKNOWN, NOT_IN_DISCUSSION, NOT_IN_GROUP, NOT_IN_CHATROOM, REJECTED_BY_BLACKLIST
    }

    private static RongIM instance;

    /** Test hook: the next sends are refused with this code (null: they go through). */
    private static volatile SentMessageErrorCode sendError;

    private final RongIMClient client;

    private UserInfoProvider userInfoProvider;
    private GroupInfoProvider groupInfoProvider;
    private ConversationBehaviorListener conversationBehaviorListener;
    private LocationProvider locationProvider;
    private ConversationListBehaviorListener conversationListBehaviorListener;
    private OnSendMessageListener sendMessageListener;
    private OnReceiveUnreadCountChangedListener unreadCountListener;
    private Conversation.ConversationType[] unreadCountTypes;
    private boolean messageAttachedUserInfo;
    private final Map<Conversation.ConversationType, InputProvider.ExtendProvider[]> extendProviders =
            new HashMap<Conversation.ConversationType, InputProvider.ExtendProvider[]>();
    private final Map<Class<?>, IContainerItemProvider.MessageProvider<?>> messageTemplates =
            new HashMap<Class<?>, IContainerItemProvider.MessageProvider<?>>();

    private RongIM(RongIMClient client) {
        this.client = client;
        client.setUnreadCountObserver(new Runnable() {
            @Override
            public void run() {
                notifyUnreadCount();
            }
        });
    }

    /** Sets the kit up for this process; what was registered before is forgotten. */
    public static synchronized void init(Context context) {
        RongContext.init(context);
        instance = new RongIM(RongIMClient.init(context));
    }

    public static synchronized RongIM getInstance() {
        if (instance == null) {
            instance = new RongIM(RongIMClient.getInstance());
        }
        return instance;
    }

    /** See {@link RongIMClient#connect}. */
    public static RongIMClient connect(String token, RongIMClient.ConnectCallback callback) {
        return RongIMClient.connect(token, callback);
    }

    /** The kit asks the provider each time it needs a user, so {@code isCacheUserInfo} changes nothing. */
    public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
        getInstance().userInfoProvider = provider;
    }

    /** The kit asks the provider each time it needs a group, so {@code isCacheGroupInfo} changes nothing. */
    public static void setGroupInfoProvider(GroupInfoProvider provider, boolean isCacheGroupInfo) {
        getInstance().groupInfoProvider = provider;
    }

    public static void setConversationBehaviorListener(ConversationBehaviorListener listener) {
        getInstance().conversationBehaviorListener = listener;
    }

    public static void setLocationProvider(LocationProvider provider) {
        getInstance().locationProvider = provider;
    }

    public static void setConversationListBehaviorListener(ConversationListBehaviorListener listener) {
        getInstance().conversationListBehaviorListener = listener;
    }

    public static void setOnReceivePushMessageListener(RongIMClient.OnReceivePushMessageListener listener) {
        getInstance().client.setOnReceivePushMessageListener(listener);
    }

    /** Lets messages of this app-defined kind be received. */
    public static void registerMessageType(Class<? extends MessageContent> type) {
        getInstance().client.registerMessageType(type);
    }

    /** Sets how messages of the provider's kind are shown. */
    public static void registerMessageTemplate(IContainerItemProvider.MessageProvider<?> provider) {
        // The message kind is read from the type argument of the provider's generic superclass, so
        // a provider class that does not directly extend a parameterised provider is refused. The
        // RongCloud kit reads the kind from the provider's ProviderTag annotation instead.
        Type type = provider.getClass().getGenericSuperclass();
        if (!(type instanceof ParameterizedType)) {
            throw new IllegalArgumentException("the provider must name its message type: " + provider.getClass());
        }
        Type contentType = ((ParameterizedType) type).getActualTypeArguments()[0];
        if (!(contentType instanceof Class)) {
            throw new IllegalArgumentException("the provider must name its message type: " + provider.getClass());
        }
        getInstance().messageTemplates.put((Class<?>) contentType, provider);
    }

    /** With true, the user's own info (from the user info provider) goes along with each sent message. */
    public void setMessageAttachedUserInfo(boolean attached) {
        messageAttachedUserInfo = attached;
    }

    /**
     * The listener hears the unread count of the conversations of these kinds: now, and after
     * each change.
     */
    public void setOnReceiveUnreadCountChangedListener(OnReceiveUnreadCountChangedListener listener,
            Conversation.ConversationType... types) {
        unreadCountListener = listener;
        unreadCountTypes = types;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                notifyUnreadCount();
            }
        });
    }

    private void notifyUnreadCount() {
        OnReceiveUnreadCountChangedListener listener = unreadCountListener;
        if (listener != null) {
            listener.onMessageIncreased(client.getUnreadCount(unreadCountTypes));
        }
    }

    public RongIMClient getRongIMClient() {
        return client;
    }

    public void setSendMessageListener(OnSendMessageListener listener) {
        sendMessageListener = listener;
    }

    /** Sets the plugins of the input area for conversations of this kind. */
    public void resetInputExtensionProvider(Conversation.ConversationType type, InputProvider.ExtendProvider[] providers) {
        extendProviders.put(type, providers);
    }

    /** Opens the profile page of a public service account. */
    public void startPublicServiceProfile(Context context, Conversation.ConversationType type, String targetId) {
        Uri uri = Uri.parse("rong://" + context.getPackageName()).buildUpon().appendPath("publicServiceProfile")
                .appendQueryParameter("type", type.name().toLowerCase()).appendQueryParameter("targetId", targetId)
                .build();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w("RongIM", "no screen for " + uri, e);
        }
    }

    /**
     * Sends {@code content} to the conversation (type, targetId): the send listener sees it first
     * ({@code onSend} may replace it, or drop it by answering null), it is stored in the
     * conversation, and {@code onSent} hears how it went.
     */
    public Message sendMessage(Conversation.ConversationType type, String targetId, MessageContent content) {
        if (messageAttachedUserInfo && userInfoProvider != null && client.getCurrentUserId() != null) {
            content.setUserInfo(userInfoProvider.getUserInfo(client.getCurrentUserId()));
        }
        Message message = Message.obtain(targetId, type, content);
        message.setSenderUserId(client.getCurrentUserId());
        message.setSentStatus(Message.SentStatus.SENDING);
        OnSendMessageListener listener = sendMessageListener;
        if (listener != null) {
            message = listener.onSend(message);
            if (message == null) {
                return null;
            }
        }
        SentMessageErrorCode error = sendError;
        if (error == null && !client.isConnected()) {
            error = SentMessageErrorCode.UNKNOWN;
        }
        if (error != null) {
            message.setSentStatus(Message.SentStatus.FAILED);
        }
        // The message is stored even when refused, marked FAILED, and onSent runs before this
        // method returns. The RongCloud kit sends to its server and reports the outcome later.
        client.sendMessage(message);
        if (listener != null) {
            listener.onSent(message, error);
        }
        return message;
    }

    /** Disconnects and stops receiving. */
    public void logout() {
        client.logout();
    }

    // ---------------------------------------------------------------- what the app registered

    public UserInfoProvider getUserInfoProvider() {
        return userInfoProvider;
    }

    public GroupInfoProvider getGroupInfoProvider() {
        return groupInfoProvider;
    }

    public ConversationBehaviorListener getConversationBehaviorListener() {
        return conversationBehaviorListener;
    }

    public ConversationListBehaviorListener getConversationListBehaviorListener() {
        return conversationListBehaviorListener;
    }

    public LocationProvider getLocationProvider() {
        return locationProvider;
    }

    /** The input plugins for conversations of this kind, or null. */
    public InputProvider.ExtendProvider[] getInputExtensionProviders(Conversation.ConversationType type) {
        return extendProviders.get(type);
    }

    /** The template registered for messages of this kind, or null. */
    @SuppressWarnings("unchecked")
    public <T extends MessageContent> IContainerItemProvider.MessageProvider<T> getMessageTemplate(Class<T> type) {
        return (IContainerItemProvider.MessageProvider<T>) messageTemplates.get(type);
    }

    /** Test hook: sends are refused with this code from now on (null: they go through). */
    public static void setSendError(SentMessageErrorCode errorCode) {
        sendError = errorCode;
    }
}
