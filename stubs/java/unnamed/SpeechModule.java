/*
 * Stand-in for the module base class of the iFlytek MSC speech SDK (its internals were
 * decompiled into package unnamed; this one was not in the tree), written from its subclasses
 * SpeechRecognizerBase and AudioRecognizer.
 */
package unnamed;

import android.content.Context;

/** Holds the parameters set on a recognizer and the session it is running. */
public abstract class SpeechModule {

    protected Context context;
    protected final Object lock = new Object();
    protected SpeechParams settings = new SpeechParams();
    protected SpeechSession engine;

    protected SpeechModule(Context context) {
        this.context = context;
    }

    /** Sets a parameter for the next session; a null value removes it. */
    public boolean setParameter(String key, String val) {
        if (key == null || key.length() == 0) {
            return false;
        }
        if (val == null) {
            settings.remove(key);
        } else {
            settings.put(key, val);
        }
        return true;
    }

    /** Ends the running session without a result. */
    public void release() {
        synchronized (lock) {
            if (engine != null) {
                engine.cancel(false);
            }
        }
    }

    public boolean isBusy() {
        return isSessionRunning();
    }

    /** Ends the running session without a result and drops it. */
    protected boolean destroy() {
        synchronized (lock) {
            if (engine != null) {
                engine.cancel(false);
                engine = null;
            }
        }
        return true;
    }

    boolean isSessionRunning() {
        synchronized (lock) {
            return engine != null && engine.isRunning();
        }
    }
}
