/*
 * Stand-in for the debug log of the iFlytek MSC speech SDK (its internals were decompiled into
 * package unnamed; this one was not in the tree), written from the caller in AudioRecognizer.
 */
package unnamed;

import android.util.Log;

/** Debug output of the speech SDK. */
public class DebugLog {

    public static void log(String message) {
        Log.d("MSC", message);
    }
}
