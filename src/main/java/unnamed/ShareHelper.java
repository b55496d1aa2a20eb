/*
 * Holds the context and the "weiXinID" config value, which is read once at construction, and
 * starts a ShareAppsTask that reports share targets to the handler.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

public class ShareHelper {
    Context context;
    String weiXinId;

    public ShareHelper(final Context context) {
        this.context = context;
        weiXinId = DeviceInfo.getConfigValue("weiXinID");
    }
    
    public void queryShareApps(final Handler handler) {
        NotifyingHandlerTask task = new NotifyingHandlerTask(context, handler);
        task.setTaskBody(new ShareAppsTask(this, handler));
        task.execute(0);
    }
}
