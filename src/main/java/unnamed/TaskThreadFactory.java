/*
 * Names each pool thread "UserTask #n", where n counts up from 1 across every thread this factory
 * creates.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

class TaskThreadFactory implements ThreadFactory {
    /**
     * Atomic because the pool can create threads concurrently.
     */
    private final AtomicInteger threadCount = new AtomicInteger(1);

    public Thread newThread(Runnable r) {
        return new Thread(r, "UserTask #" + threadCount.getAndIncrement());
    }
}
