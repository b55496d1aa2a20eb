/*
 * Starts maintenance jobs, either clearing the image cache or checking for an update. Each call
 * builds a new NotifyingHandlerTask from the stored context and the caller's handler.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

public class MaintenanceHelper {
    Context context;
    
    public MaintenanceHelper(final Context context) {
        this.context = context;
    }
    
    public void clearCache(final Handler handler) {
        NotifyingHandlerTask task = new NotifyingHandlerTask(context, handler);
        task.setTaskBody(new ClearImageCacheTask(this));
        task.execute(0);  
    }
    
    public void checkUpdate(final Handler handler) {
        NotifyingHandlerTask task = new NotifyingHandlerTask(context, handler);
        task.setTaskBody(new UpdateCheckTask(this, handler));
        task.execute(0);
    }
}
