/*
 * Stand-in for the audio file helper of the iFlytek MSC speech SDK (its internals were
 * decompiled into package unnamed; this one was not in the tree), written from the caller in
 * AudioRecognizer.
 */
package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Saves a session's recorded audio to a file. */
public class AudioFileUtil {

    /** Writes the audio to path, creating its folder; false when it cannot be written. */
    public static boolean saveAudio(byte[] data, String path) {
        if (data == null || path == null) {
            return false;
        }
        File file = new File(path);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(data);
            return true;
        } catch (IOException e) {
            DebugLog.log("saveAudio failed: " + e);
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
