/*
 * Stand-in for the session base class of the iFlytek MSC speech SDK (its internals were
 * decompiled into package unnamed; this one was not in the tree), written from the callers in
 * AudioRecognizer.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/** One run of the engine with a fixed copy of the parameters it was started with. */
public abstract class SpeechSession {

    protected final Context context;
    private final SpeechParams params;
    private final List<String> uiEvents = new ArrayList<String>();

    protected SpeechSession(Context context, SpeechParams params) {
        this.context = context;
        this.params = params == null ? new SpeechParams() : params.copy();
    }

    public SpeechParams getParams() {
        return params;
    }

    /** Records a UI event the recognizer reports to the engine ("ui_frs", "ui_lrs"). */
    public synchronized void writeText(String text) {
        uiEvents.add(text);
    }

    public synchronized List<String> getWrittenTexts() {
        return new ArrayList<String>(uiEvents);
    }

    public abstract boolean isRunning();

    /**
     * Ends the session. With true the speech heard so far is still recognised and its result
     * delivered; with false the session ends silently.
     */
    public abstract void cancel(boolean recognizeHeard);
}
