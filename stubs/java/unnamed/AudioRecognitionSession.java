/*
 * Stand-in for the recording recognition session of the iFlytek MSC speech SDK (its internals
 * were decompiled into package unnamed; this one was not in the tree), written from the callers
 * in AudioRecognizer. No microphone or speech server is used: the session "hears" the phrase set
 * under speech.phrase in torvivex_config and hands it back as the recognition result.
 */
package unnamed;

import android.content.Context;

import com.iflytek.cloud.speech.RecognizerResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Runs on its own thread: begin of speech, volume levels while the phrase is spoken, end of
 * speech, then one final result with the phrase (error 10118, no speech, when none is set).
 */
public class AudioRecognitionSession extends SpeechSession {

    /** SDK error code: no speech was heard. */
    static final int ERROR_NO_SPEECH = 10118;
    /** SDK error code: the SDK was not logged in. */
    static final int ERROR_NOT_LOGGED_IN = 10407;
    /** Time the simulated speaker takes per character of the phrase, in milliseconds. */
    static final int MILLIS_PER_CHAR = 40;
    /** Highest volume level the SDK reports. */
    static final int MAX_VOLUME = 30;

    private final Object state = new Object();
    private boolean running;
    private boolean stopped;
    private boolean recognizeHeard;
    private boolean heardSpeech;

    public AudioRecognitionSession(Context context, SpeechParams params) {
        super(context, params);
    }

    /** Starts listening; the callbacks arrive on the session's thread. */
    public void start(final RecognizerListener listener) {
        synchronized (state) {
            if (running) {
                return;
            }
            running = true;
            stopped = false;
        }
        Thread t = new Thread(new Runnable() {
            public void run() {
                listen(listener);
            }
        }, "SpeechSession");
        t.setDaemon(true);
        t.start();
    }

    private void listen(RecognizerListener listener) {
        if (!SpeechSdk.getInstance().isLoggedIn()) {
            finish();
            listener.onError(new SpeechException(ERROR_NOT_LOGGED_IN));
            return;
        }
        String phrase = configuredPhrase();
        listener.onBeginOfSpeech();
        int length = phrase == null ? 0 : phrase.length();
        for (int i = 0; i < length; i++) {
            if (waitOrStop(MILLIS_PER_CHAR)) {
                break;
            }
            heardSpeech = true;
            listener.onVolumeChanged((int) Math.round(MAX_VOLUME * Math.sin(Math.PI * (i + 1) / (length + 1))));
        }
        synchronized (state) {
            if (stopped && !recognizeHeard) {
                running = false;
                return;
            }
        }
        listener.onEndOfSpeech();
        finish();
        if (!heardSpeech) {
            listener.onError(new SpeechException(ERROR_NO_SPEECH));
        } else {
            listener.onResult(new RecognizerResult(resultJson(phrase)), true);
        }
    }

    /** Waits, unless the session is stopped first; true when it was stopped. */
    private boolean waitOrStop(long millis) {
        synchronized (state) {
            long end = System.currentTimeMillis() + millis;
            long left = millis;
            while (!stopped && left > 0) {
                try {
                    state.wait(left);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    stopped = true;
                }
                left = end - System.currentTimeMillis();
            }
            return stopped;
        }
    }

    private void finish() {
        synchronized (state) {
            running = false;
        }
    }

    @Override
    public boolean isRunning() {
        synchronized (state) {
            return running;
        }
    }

    @Override
    public void cancel(boolean recognizeHeard) {
        synchronized (state) {
            if (!running) {
                return;
            }
            this.stopped = true;
            this.recognizeHeard = recognizeHeard;
            state.notifyAll();
        }
    }

    /** The audio captured by this session (there is no microphone here, so none). */
    public byte[] getAudioData() {
        return new byte[0];
    }

    private static String configuredPhrase() {
        try {
            String phrase = ResourceBundle.getBundle("torvivex_config").getString("speech.phrase");
            return phrase == null || phrase.trim().length() == 0 ? null : phrase.trim();
        } catch (MissingResourceException e) {
            return null;
        }
    }

    /** The phrase as the SDK's result JSON, one "ws" entry per word (spaces kept). */
    private static String resultJson(String phrase) {
        try {
            JSONArray ws = new JSONArray();
            for (String word : phrase.split("(?<=\\s)")) {
                JSONObject cw = new JSONObject().put("sc", 0).put("w", word);
                ws.put(new JSONObject().put("bg", 0).put("cw", new JSONArray().put(cw)));
            }
            return new JSONObject().put("sn", 1).put("ls", true).put("ws", ws).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
