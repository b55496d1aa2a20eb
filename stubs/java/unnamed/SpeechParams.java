/*
 * Stand-in for the parameter map of the iFlytek MSC speech SDK (its internals were decompiled
 * into package unnamed; this one was not in the tree), written from the callers in
 * SpeechModule/AudioRecognizer.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

/** Named string parameters of a recognizer or session, read back as string, int or boolean. */
public class SpeechParams {

    private final Map<String, String> values = new HashMap<String, String>();

    public synchronized void put(String key, String value) {
        values.put(key, value);
    }

    public synchronized void remove(String key) {
        values.remove(key);
    }

    public synchronized String getString(String key) {
        return values.get(key);
    }

    public synchronized int getInt(String key, int absent) {
        String v = values.get(key);
        if (v == null || v.trim().length() == 0) {
            return absent;
        }
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            return absent;
        }
    }

    public synchronized boolean getBoolean(String key, boolean absent) {
        String v = values.get(key);
        if (v == null || v.trim().length() == 0) {
            return absent;
        }
        return "true".equalsIgnoreCase(v.trim()) || "1".equals(v.trim());
    }

    public synchronized SpeechParams copy() {
        SpeechParams c = new SpeechParams();
        c.values.putAll(values);
        return c;
    }
}
