/*
 * PicRotateSaver builds one of these per request and hands it to a SimpleTask, whose execute runs
 * runBody. The caller learns the result only through the handler, as message 5 with the rotated
 * bitmap or as 4098. The return value carries nothing. Decode, rotate and save run in that fixed
 * order on a single path.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

/**
 * Decodes the image, rotates it by the given quarter turns, overwrites the same path as PNG, and
 * sends the result as code 5, or code 4098 on failure.
 */
class PicRotateSaveTask implements BackgroundTask.TaskBody<Integer, Void, Integer> {

    PicRotateSaveTask(PicRotateSaver owner, String path, int orientation, Handler handler) {
        this.owner = owner;
        this.path = path;
        // The orientation argument is kept in the field named size and passed as is to
        // rotateQuarter.
        this.size = orientation;
        this.handler = handler;
    }

    @Override
    public Integer runBody(BackgroundTask<Integer, Void, Integer> task, Integer ... params) throws Exception {
        Bitmap src = null;
        try {
            src = BitmapUtils.decodeFileRotated(path, 1);
            Bitmap dest = BitmapUtils.rotateQuarter(src, size);
            BitmapUtils.saveBitmap(dest, Bitmap.CompressFormat.PNG, path);
            // The message is sent only after the PNG is written, so a receiver that reads the path
            // again sees the rotated file.
            Message msg = handler.obtainMessage(5);
            msg.obj = dest;
            handler.sendMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
            handler.sendEmptyMessage(4098);
        } finally {
            // Only the decoded source is recycled; the rotated bitmap is handed to the handler and
            // stays alive.
            if (src != null) {
                src.recycle();
            }
        }
        // This is always 0, even after a failure.
        return 0;
    }

    final PicRotateSaver owner;

    private final String path;

    private final int size;

    private final Handler handler;
}
