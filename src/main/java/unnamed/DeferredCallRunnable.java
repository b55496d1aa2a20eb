/*
 * Adapts a DeferredCallTarget to Runnable, so running it calls target.runDeferredCall() on
 * whichever thread runs it.
 */
package unnamed;

@SuppressWarnings({"InnerClassMayBeStatic"})
class DeferredCallRunnable implements Runnable {
    final DeferredCallTarget target;

    DeferredCallRunnable(DeferredCallTarget target) {
        this.target = target;
    }

    public void run() {
        target.runDeferredCall();
    }
}
