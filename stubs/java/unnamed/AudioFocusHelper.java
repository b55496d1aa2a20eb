/*
 * Stand-in for the audio focus helper of the iFlytek MSC speech SDK (its internals were
 * decompiled into package unnamed; this one was not in the tree), written from the callers in
 * AudioRecognizer.
 */
package unnamed;

import android.content.Context;
import android.media.AudioManager;

/** Takes and gives back transient audio focus while the recognizer listens. */
public class AudioFocusHelper {

    private static final AudioManager.OnAudioFocusChangeListener IGNORE = new AudioManager.OnAudioFocusChangeListener() {
        public void onAudioFocusChange(int focusChange) {
        }
    };

    /** Requests focus when {@code request} is true; a null listener ignores focus changes. */
    public static void requestFocus(Context context, boolean request, AudioManager.OnAudioFocusChangeListener listener) {
        if (!request || context == null) {
            return;
        }
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (am != null) {
            am.requestAudioFocus(listener == null ? IGNORE : listener, AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        }
    }

    /** Gives focus back when {@code request} is true, with the listener it was requested with. */
    public static void abandonFocus(Context context, boolean request, AudioManager.OnAudioFocusChangeListener listener) {
        if (!request || context == null) {
            return;
        }
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (am != null) {
            am.abandonAudioFocus(listener == null ? IGNORE : listener);
        }
    }
}
