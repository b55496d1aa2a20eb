/*
 * Stand-in for io.rong.imkit.PushNotificationManager of RongCloud IM 2.x, written from the app's
 * callers. The app shows its own notification for a push, so this one only keeps the pushes it was
 * handed.
 */
package io.rong.imkit;

import java.util.ArrayList;
import java.util.List;

import io.rong.notification.PushNotificationMessage;

/** Collects the pushes the app passes on. */
public class PushNotificationManager {

    private static PushNotificationManager instance;

    private final List<PushNotificationMessage> pushes = new ArrayList<PushNotificationMessage>();

    public static synchronized PushNotificationManager getInstance() {
        if (instance == null) {
            instance = new PushNotificationManager();
        }
        return instance;
    }

    public synchronized void onReceivePush(PushNotificationMessage message) {
        pushes.add(message);
    }

    /** The pushes handed to {@link #onReceivePush}, oldest first. */
    public synchronized List<PushNotificationMessage> getReceivedPushes() {
        return new ArrayList<PushNotificationMessage>(pushes);
    }
}
