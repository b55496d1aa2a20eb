/*
 * Starts a skin or style archive download, each on a new NotifyingHandlerTask built from the
 * stored context and the caller's handler, and passes the name to the matching task body.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

public class ThemeDownloader {
    Context context;
    
    public ThemeDownloader(final Context context) {
        this.context = context;
    }
    
    public void downloadSkin(final Handler handler, final String name) {
        NotifyingHandlerTask task = new NotifyingHandlerTask(context, handler);
        task.setTaskBody(new SkinDownloadTask(this, name, handler));
        task.execute(0);
    }
    
    public void downloadStyle(final Handler handler, final String name) {
        NotifyingHandlerTask task = new NotifyingHandlerTask(context, handler);
        task.setTaskBody(new StyleDownloadTask(this, name, handler));
        task.execute(0);
    }
}
