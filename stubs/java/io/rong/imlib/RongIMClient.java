/*
 * Stand-in for io.rong.imlib.RongIMClient of RongCloud IM 2.x, written from the app's callers.
 * There is no IM server: this client keeps the conversations and messages of the connected user
 * in memory, and the public static "test hooks" below play the server's part (accept a token,
 * bring in a message or a push, log the user in elsewhere).
 */
package io.rong.imlib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ContactNotificationMessage;
import io.rong.message.ImageMessage;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.LocationMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;
import io.rong.notification.PushNotificationMessage;

/**
 * The IM client: connection, conversations, messages and unread counts.
 * <p>
 * Every callback to the app (connect result, received message, connection status, push) runs on
 * the main looper, posted by the call that causes it; the test hooks may be called from any thread.
 * <p>
 * Test hooks (static):
 * <ul>
 * <li>{@link #registerToken(String, String)}: a token that {@link #connect} accepts, and the user
 * id it logs in. Empty or unregistered tokens are answered with {@code onTokenIncorrect()}. Tokens
 * are kept in system properties ({@code rongim.token.<token>}), so a server running outside the
 * app's class loader can register them the same way.</li>
 * <li>{@link #setConnectError(ErrorCode)}: the next connects fail with {@code onError(code)}
 * (null: they don't).</li>
 * <li>{@link #deliverMessage(Message)} / {@link #deliverMessage(Conversation.ConversationType,
 * String, String, MessageContent)}: a message arrives from the server. While connected it is stored
 * (unread +1), handed to the {@link OnReceiveMessageListener} and the unread count change is
 * reported; while not connected it waits and arrives right after the next successful connect.</li>
 * <li>{@link #deliverPush(PushNotificationMessage)}: the push channel hands a push to the
 * {@link OnReceivePushMessageListener}.</li>
 * <li>{@link #kickOffline()}: the user logged in on another device: the connection ends with
 * status {@code KICKED_OFFLINE_BY_OTHER_CLIENT}.</li>
 * </ul>
 */
public final class RongIMClient {

    private static final String TAG = "RongIMClient";
    private static final String TOKEN_PROPERTY = "rongim.token.";

    /** Hears messages that arrive. */
    public interface OnReceiveMessageListener {
        /**
         * @param left how many more messages of the same batch follow
         */
        boolean onReceived(Message message, int left);
    }

    /** Hears changes of the connection. */
    public interface ConnectionStatusListener {

        void onChanged(ConnectionStatus status);

        enum ConnectionStatus {
            CONNECTED("连接成功"),
            CONNECTING("连接中"),
            DISCONNECTED("断开连接"),
            KICKED_OFFLINE_BY_OTHER_CLIENT("帐号已在其他设备登录"),
            NETWORK_UNAVAILABLE("网络不可用"),
            TOKEN_INCORRECT("Token 不正确");

            private final String message;

            ConnectionStatus(String message) {
                this.message = message;
            }

            public String getMessage() {
                return message;
            }
        }
    }

    /** Hears pushes, the announcements of messages that came while not connected. */
    public interface OnReceivePushMessageListener {
        boolean onReceivePushMessage(PushNotificationMessage message);
    }

    /** The outcome of {@link #connect}. */
    public abstract static class ConnectCallback {

        /** The token is empty, unknown or expired: the app must get a new one. */
        public abstract void onTokenIncorrect();

        /** Connected as {@code userId}. */
        public abstract void onSuccess(String userId);

        public abstract void onError(ErrorCode errorCode);
    }

    /** Why a call failed. */
    public enum ErrorCode {
        UNKNOWN(-1, "未知错误"),
        NETWORK_UNAVAILABLE(1, "网络不可用"),
        SERVER_UNAVAILABLE(2, "服务器不可用");

        private final int value;
        private final String message;

        ErrorCode(int value, String message) {
            this.value = value;
            this.message = message;
        }

        public int getValue() {
            return value;
        }

        public String getMessage() {
            return message;
        }
    }

    private static RongIMClient instance;

    /** Messages delivered while not connected; kept across init, like a server's offline store. */
    private static final List<Message> offlineMessages = new ArrayList<Message>();

    private static volatile ErrorCode connectError;

    private final Context context;
    private final Set<Class<? extends MessageContent>> messageTypes = new HashSet<Class<? extends MessageContent>>();
    private final LinkedHashMap<String, Conversation> conversations = new LinkedHashMap<String, Conversation>();
    private final Map<String, List<Message>> messages = new HashMap<String, List<Message>>();
    private int nextMessageId = 1;
    private String currentUserId;
    private boolean connected;
    private ConnectionStatusListener.ConnectionStatus status = ConnectionStatusListener.ConnectionStatus.DISCONNECTED;

    private OnReceiveMessageListener receiveMessageListener;
    private ConnectionStatusListener connectionStatusListener;
    private OnReceivePushMessageListener pushMessageListener;
    private Runnable unreadCountObserver;

    private RongIMClient(Context context) {
        this.context = context;
        messageTypes.addAll(Arrays.<Class<? extends MessageContent>>asList(TextMessage.class, ImageMessage.class,
                VoiceMessage.class, RichContentMessage.class, InformationNotificationMessage.class,
                LocationMessage.class, ContactNotificationMessage.class));
    }

    /** Starts a fresh client for this process (forgets the former one's state and listeners). */
    public static synchronized RongIMClient init(Context context) {
        instance = new RongIMClient(context.getApplicationContext());
        return instance;
    }

    public static synchronized RongIMClient getInstance() {
        if (instance == null) {
            instance = new RongIMClient(null);
        }
        return instance;
    }

    /**
     * Connects with the token the app server gave; the outcome reaches {@code callback} on the
     * main looper.
     */
    public static RongIMClient connect(final String token, final ConnectCallback callback) {
        final RongIMClient client = getInstance();
        post(new Runnable() {
            @Override
            public void run() {
                client.doConnect(token, callback);
            }
        });
        return client;
    }

    private void doConnect(String token, ConnectCallback callback) {
        setStatus(ConnectionStatusListener.ConnectionStatus.CONNECTING);
        ErrorCode error = connectError;
        if (error != null) {
            setStatus(ConnectionStatusListener.ConnectionStatus.NETWORK_UNAVAILABLE);
            if (callback != null) {
                callback.onError(error);
            }
            return;
        }
        String userId = userIdOfToken(token);
        if (userId == null) {
            setStatus(ConnectionStatusListener.ConnectionStatus.TOKEN_INCORRECT);
            if (callback != null) {
                callback.onTokenIncorrect();
            }
            return;
        }
        synchronized (this) {
            if (!userId.equals(currentUserId)) {
                // Another account: its conversations are not this one's.
                conversations.clear();
                messages.clear();
            }
            currentUserId = userId;
            connected = true;
        }
        setStatus(ConnectionStatusListener.ConnectionStatus.CONNECTED);
        if (callback != null) {
            callback.onSuccess(userId);
        }
        List<Message> waiting;
        synchronized (offlineMessages) {
            waiting = new ArrayList<Message>(offlineMessages);
            offlineMessages.clear();
        }
        for (int i = 0; i < waiting.size(); i++) {
            receive(waiting.get(i), waiting.size() - 1 - i);
        }
    }

    private static String userIdOfToken(String token) {
        if (TextUtils.isEmpty(token)) {
            return null;
        }
        return System.getProperty(TOKEN_PROPERTY + token);
    }

    /** Ends the connection (status DISCONNECTED); the stored conversations stay. */
    public void logout() {
        // This only clears the connected flag. A push given to deliverPush still reaches the push
        // listener after this logout. In the RongCloud SDK, logout also stops push delivery to the
        // device.
        post(new Runnable() {
            @Override
            public void run() {
                synchronized (RongIMClient.this) {
                    connected = false;
                }
                setStatus(ConnectionStatusListener.ConnectionStatus.DISCONNECTED);
            }
        });
    }

    private void setStatus(ConnectionStatusListener.ConnectionStatus newStatus) {
        status = newStatus;
        ConnectionStatusListener listener = connectionStatusListener;
        if (listener != null) {
            listener.onChanged(newStatus);
        }
    }

    public void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        receiveMessageListener = listener;
    }

    public void setConnectionStatusListener(ConnectionStatusListener listener) {
        connectionStatusListener = listener;
    }

    public void setOnReceivePushMessageListener(OnReceivePushMessageListener listener) {
        pushMessageListener = listener;
    }

    /** Used by RongIM: run whenever an unread count changes (on the main looper). */
    public void setUnreadCountObserver(Runnable observer) {
        unreadCountObserver = observer;
    }

    /** Lets messages of this kind be received; the io.rong.message kinds are known from the start. */
    public synchronized void registerMessageType(Class<? extends MessageContent> type) {
        if (type == null || Modifier.isAbstract(type.getModifiers())) {
            throw new IllegalArgumentException("not a message type: " + type);
        }
        messageTypes.add(type);
    }

    public synchronized boolean isMessageTypeRegistered(Class<? extends MessageContent> type) {
        return messageTypes.contains(type);
    }

    public Context getContext() {
        return context;
    }

    public synchronized String getCurrentUserId() {
        return currentUserId;
    }

    public synchronized boolean isConnected() {
        return connected;
    }

    public ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
        return status;
    }

    /** Conversations, the one with the latest message first. */
    public synchronized List<Conversation> getConversationList() {
        // The list is ordered only by the latest message. The RongCloud SDK puts conversations set
        // on top ahead of the rest.
        List<Conversation> list = new ArrayList<Conversation>(conversations.values());
        Collections.reverse(list);
        return list;
    }

    public synchronized Conversation getConversation(Conversation.ConversationType type, String targetId) {
        return conversations.get(key(type, targetId));
    }

    /** Up to {@code count} messages of a conversation, the latest first. */
    public synchronized List<Message> getLatestMessages(Conversation.ConversationType type, String targetId, int count) {
        List<Message> list = messages.get(key(type, targetId));
        List<Message> result = new ArrayList<Message>();
        if (list != null) {
            for (int i = list.size() - 1; i >= 0 && result.size() < count; i--) {
                result.add(list.get(i));
            }
        }
        return result;
    }

    /** Unread messages of all conversations. */
    public synchronized int getTotalUnreadCount() {
        int total = 0;
        for (Conversation conversation : conversations.values()) {
            total += conversation.getUnreadMessageCount();
        }
        return total;
    }

    /** Unread messages of the conversations of these kinds (all kinds when none is given). */
    public synchronized int getUnreadCount(Conversation.ConversationType... types) {
        List<Conversation.ConversationType> wanted = types == null ? null : Arrays.asList(types);
        int total = 0;
        for (Conversation conversation : conversations.values()) {
            if (wanted == null || wanted.isEmpty() || wanted.contains(conversation.getConversationType())) {
                total += conversation.getUnreadMessageCount();
            }
        }
        return total;
    }

    /** Marks the conversation read; false if there is no such conversation. */
    public boolean clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId) {
        boolean changed;
        synchronized (this) {
            Conversation conversation = conversations.get(key(type, targetId));
            if (conversation == null) {
                return false;
            }
            changed = conversation.getUnreadMessageCount() != 0;
            conversation.setUnreadMessageCount(0);
        }
        if (changed) {
            notifyUnreadCountChanged();
        }
        return true;
    }

    /**
     * Stores a message the user sends (used by RongIM.sendMessage). It is SENT while connected,
     * FAILED otherwise, unless the caller already marked it FAILED.
     */
    public Message sendMessage(Message message) {
        // Nothing is transmitted here. The sent status is fixed before this call returns. The
        // RongCloud SDK sends over the network and reports success or failure later through a
        // callback.
        synchronized (this) {
            if (message.getSenderUserId() == null) {
                message.setSenderUserId(currentUserId);
            }
            if (message.getSentStatus() != Message.SentStatus.FAILED) {
                message.setSentStatus(connected ? Message.SentStatus.SENT : Message.SentStatus.FAILED);
            }
            store(message, false);
        }
        return message;
    }

    private void receive(Message message, int left) {
        if (message.getContent() == null || !isMessageTypeRegistered(message.getContent().getClass())) {
            Log.w(TAG, "message of an unregistered type dropped: " + message.getObjectName());
            return;
        }
        synchronized (this) {
            if (message.getSentStatus() == null) {
                message.setSentStatus(Message.SentStatus.RECEIVED);
            }
            store(message, true);
        }
        OnReceiveMessageListener listener = receiveMessageListener;
        if (listener != null) {
            listener.onReceived(message, left);
        }
        notifyUnreadCountChanged();
    }

    private void store(Message message, boolean incoming) {
        message.setMessageId(nextMessageId++);
        if (message.getSentTime() == 0) {
            message.setSentTime(System.currentTimeMillis());
        }
        String key = key(message.getConversationType(), message.getTargetId());
        // Taken out and put back so that the map's order is the order of the latest messages.
        Conversation conversation = conversations.remove(key);
        if (conversation == null) {
            conversation = new Conversation();
            conversation.setConversationType(message.getConversationType());
            conversation.setTargetId(message.getTargetId());
        }
        conversation.setLatestMessage(message.getContent());
        conversation.setLatestMessageId(message.getMessageId());
        conversation.setSenderUserId(message.getSenderUserId());
        conversation.setSentTime(message.getSentTime());
        if (incoming) {
            conversation.setUnreadMessageCount(conversation.getUnreadMessageCount() + 1);
        }
        conversations.put(key, conversation);
        List<Message> list = messages.get(key);
        if (list == null) {
            list = new ArrayList<Message>();
            messages.put(key, list);
        }
        list.add(message);
    }

    private void notifyUnreadCountChanged() {
        Runnable observer = unreadCountObserver;
        if (observer != null) {
            observer.run();
        }
    }

    private static String key(Conversation.ConversationType type, String targetId) {
        return type + "/" + targetId;
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    // ---------------------------------------------------------------- test hooks

    /** Test hook: {@code token} now connects as {@code userId}. */
    public static void registerToken(String token, String userId) {
        System.setProperty(TOKEN_PROPERTY + token, userId);
    }

    /** Test hook: {@code token} is no longer accepted. */
    public static void unregisterToken(String token) {
        System.clearProperty(TOKEN_PROPERTY + token);
    }

    /** Test hook: connects fail with this code from now on (null: they don't). */
    public static void setConnectError(ErrorCode errorCode) {
        connectError = errorCode;
    }

    /** Test hook: a message of {@code senderUserId} arrives in the conversation (type, targetId). */
    public static void deliverMessage(Conversation.ConversationType type, String targetId, String senderUserId,
            MessageContent content) {
        Message message = Message.obtain(targetId, type, content);
        message.setSenderUserId(senderUserId);
        deliverMessage(message);
    }

    /** Test hook: the message arrives from the server (see the class comment). */
    public static void deliverMessage(final Message message) {
        post(new Runnable() {
            @Override
            public void run() {
                RongIMClient client = getInstance();
                if (client.isConnected()) {
                    client.receive(message, 0);
                } else {
                    synchronized (offlineMessages) {
                        offlineMessages.add(message);
                    }
                }
            }
        });
    }

    /** Test hook: the push channel brings this push. */
    public static void deliverPush(final PushNotificationMessage push) {
        post(new Runnable() {
            @Override
            public void run() {
                OnReceivePushMessageListener listener = getInstance().pushMessageListener;
                if (listener != null) {
                    listener.onReceivePushMessage(push);
                }
            }
        });
    }

    /** Test hook: the user logged in on another device; a connected client is thrown off. */
    public static void kickOffline() {
        post(new Runnable() {
            @Override
            public void run() {
                RongIMClient client = getInstance();
                synchronized (client) {
                    if (!client.connected) {
                        return;
                    }
                    client.connected = false;
                }
                client.setStatus(ConnectionStatusListener.ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT);
            }
        });
    }
}
