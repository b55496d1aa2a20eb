/*
 * Synthesis callbacks: raw audio bytes, generic events with a Bundle, and errors as
 * SpeechException.
 */
package unnamed;

import android.os.Bundle;

public interface SynthesizerListener {

    public abstract void onBufferReceived(byte buffer[]);

    public abstract void onEvent(int i, Bundle bundle);

    public abstract void onError(SpeechException error);
}
