/*
 * Stand-in for the recognition session of the iFlytek MSC speech SDK that takes its audio from
 * the caller instead of the recorder (audio_source -1); its internals were decompiled into
 * package unnamed, this one was not in the tree. Written from the callers in AudioRecognizer.
 */
package unnamed;

import android.content.Context;

/** A session whose audio the caller supplies; it recognises like {@link AudioRecognitionSession}. */
public class ExternalAudioRecognitionSession extends AudioRecognitionSession {

    public ExternalAudioRecognitionSession(Context context, SpeechParams params) {
        super(context, params);
    }
}
