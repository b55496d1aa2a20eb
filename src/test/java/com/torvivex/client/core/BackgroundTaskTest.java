/*
 * Checks which what codes NotifyingHandlerTask and SilentHandlerTask post to a screen's Handler
 * around a task body. The notifying task posts 1 before the body and then 3 on success or 2 when
 * the body throws, while the silent one posts nothing. Each test records the codes in the order
 * they arrive and waits for the body or the end code before asserting.
 */
package com.torvivex.client.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;

import com.torvivex.client.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.BackgroundTask;
import unnamed.NotifyingHandlerTask;
import unnamed.SilentHandlerTask;

/** The codes that the task wrappers send to a screen's handler around a task body. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundTaskTest {

    /**
     * Copy-on-write lets the test thread read the list while the main looper's callback adds to
     * it.
     */
    private final List<Integer> codes = new CopyOnWriteArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper(), msg -> codes.add(msg.what));

    /**
     * Builds a body that sets ran[0] and then either throws or returns 0, so a test can see that
     * it ran even when no code is posted.
     */
    private static BackgroundTask.TaskBody<Integer, Void, Integer> body(boolean fails, boolean[] ran) {
        return (task, params) -> {
            ran[0] = true;
            if (fails) {
                throw new IllegalStateException("body failed");
            }
            return 0;
        };
    }

    @Test
    public void notifyingTaskSendsOneBeforeAndThreeAtTheEnd() {
        NotifyingHandlerTask task = new NotifyingHandlerTask(RuntimeEnvironment.getApplication(), handler);
        task.setTaskBody(body(false, new boolean[1]));
        task.execute(0);
        AppHost.waitFor("the end code", () -> codes.size() == 2);
        // 1 arrives before the body runs, and 3 after it returns.
        assertEquals(List.of(1, 3), codes);
    }

    @Test
    public void notifyingTaskSendsTwoWhenTheBodyThrows() {
        NotifyingHandlerTask task = new NotifyingHandlerTask(RuntimeEnvironment.getApplication(), handler);
        task.setTaskBody(body(true, new boolean[1]));
        task.execute(0);
        AppHost.waitFor("the end code", () -> codes.size() == 2);
        assertEquals(List.of(1, 2), codes);
    }

    @Test
    public void silentTaskLeavesTheHandlerToItsBody() {
        boolean[] ran = new boolean[1];
        SilentHandlerTask task = new SilentHandlerTask(RuntimeEnvironment.getApplication(), handler);
        task.setTaskBody(body(true, ran));
        task.execute(0);
        AppHost.waitFor("the body", () -> ran[0]);
        // Waits longer so any late code would have arrived before the test asserts that none did.
        AppHost.run(200);
        assertTrue(codes.isEmpty());
    }
}
