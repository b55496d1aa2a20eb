/*
 * After each test this listener first waits up to three seconds while any other thread is running
 * app code, then stops every java.util.Timer thread in the JVM. appAtWork decides the wait by
 * scanning live stack traces for frames whose class starts with one of APP_PACKAGES. cancelTimer
 * reaches into each timer thread's private queue, because the Timer objects themselves are not
 * held anywhere here.
 */
package com.torvivex.client;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;

/**
 * Ends what a test's app process leaves running once the test is over, as the end of a real
 * process would (each test starts the app anew, see {@link AppHost#server()}). Left alone, the
 * app's timers (the galleries' five-second scrolls, the push check) and its late answers go on
 * posting to the main looper, and Robolectric runs what is posted while it sets up the next test,
 * before that test's application exists. Registered with surefire as a JUnit listener.
 */
public class ProcessEnd extends RunListener {

    /**
     * A frame from any class under these prefixes counts as app work, so the libraries the app
     * calls count too.
     */
    private static final String[] APP_PACKAGES = {"com.torvivex.", "unnamed.", "io.rong.", "com.baidu.", "com.iflytek."};

    @Override
    public void testFinished(Description description) throws Exception {
        // After three seconds the listener carries on anyway, so a thread stuck in app code only
        // delays the next test.
        long end = System.currentTimeMillis() + 3000;
        while (appAtWork() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        // Every Timer thread in the JVM is stopped, not only those the app created.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getClass().getName().equals("java.util.TimerThread")) {
                cancelTimer(thread);
            }
        }
    }

    /** Whether a thread runs the app's code (a request, a decode), not waiting for work. */
    private static boolean appAtWork() {
        for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
            // The listener's own thread and threads that are not RUNNABLE are skipped. A thread
            // blocked in a socket read reports RUNNABLE in Java, so a pending request still counts
            // as work, while idle pool threads are waiting.
            if (e.getKey() == Thread.currentThread() || e.getKey().getState() != Thread.State.RUNNABLE) {
                continue;
            }
            for (StackTraceElement frame : e.getValue()) {
                for (String p : APP_PACKAGES) {
                    if (frame.getClassName().startsWith(p)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /** Does what Timer.cancel does, from the timer's thread (the Timer itself is out of reach). */
    private static void cancelTimer(Thread thread) throws ReflectiveOperationException {
        // These are the JDK TimerThread's private fields. Any reflective failure propagates out of
        // testFinished.
        Field queueField = thread.getClass().getDeclaredField("queue");
        Field open = thread.getClass().getDeclaredField("newTasksMayBeScheduled");
        queueField.setAccessible(true);
        open.setAccessible(true);
        Object queue = queueField.get(thread);
        // As Timer.cancel does under the queue's lock: stop new scheduling, empty the queue, and
        // wake the thread so it sees no tasks, finds the flag false, and exits.
        synchronized (queue) {
            open.setBoolean(thread, false);
            Method clear = queue.getClass().getDeclaredMethod("clear");
            clear.setAccessible(true);
            clear.invoke(queue);
            queue.notify();
        }
    }
}
