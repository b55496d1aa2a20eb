/*
 * Scans the device's picture files in the background and stores the listing's toString text in the
 * cache under "get_pic_file_path", where CachedPicFileTask later looks for it; nothing is sent to
 * a handler.
 */
package unnamed;

import android.content.Context;

import com.torvivex.client.bean.PicFileBean;

class PicFileTask implements BackgroundTask.TaskBody<Integer, Void, Integer> {
    final PicFileLoader owner;
    private final Context context;

    PicFileTask(PicFileLoader owner,  Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public Integer runBody(BackgroundTask<Integer, Void, Integer> task, Integer ... params) throws Exception {
        PicFileBean picFiles = FileUtils.loadPicFiles(context);
        // A device with no pictures gives no listing, and nothing is cached.
        if (picFiles != null) {
            owner.saveCache(context, picFiles.toString(), "get_pic_file_path");
        }
        return 0;
    }
}
