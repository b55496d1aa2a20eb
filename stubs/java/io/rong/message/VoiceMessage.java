/*
 * Stand-in for io.rong.message.VoiceMessage of RongCloud IM 2.x, written from the app's callers.
 */
package io.rong.message;

import android.net.Uri;

import io.rong.imlib.model.MessageContent;

/** A voice clip: where the audio is and how long it lasts. */
public class VoiceMessage extends MessageContent {

    private Uri uri;
    private int duration;

    public VoiceMessage(Uri uri, int duration) {
        this.uri = uri;
        this.duration = duration;
    }

    public static VoiceMessage obtain(Uri uri, int duration) {
        return new VoiceMessage(uri, duration);
    }

    public Uri getUri() {
        return uri;
    }

    /** Seconds. */
    public int getDuration() {
        return duration;
    }
}
