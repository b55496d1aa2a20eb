/*
 * Single-method callback that a DeferredCallRunnable invokes when it runs.
 */
package unnamed;

/**
 * Something that has a call to run later, posted through a {@link DeferredCallRunnable}.
 */
interface DeferredCallTarget {

    void runDeferredCall();
}
