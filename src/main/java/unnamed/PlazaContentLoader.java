/*
 * Starts plaza detail work for one item. loadPlazaContent fetches the content and reports to a
 * handler, while sendViewUpdate posts to the "updateView" URL through ViewUpdateTask with no
 * handler. getContentUrl supplies the "plazaContent" product URL to PlazaContentTask.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

public class PlazaContentLoader {

    Context context;

    final String getContentUrl() {
        return DeviceInfo.getProductUrl("plazaContent");
    }

    public PlazaContentLoader(Context context) {
        this.context = context;
    }

    public void loadPlazaContent(Handler handler, String id) {
        NotifyingHandlerTask task = new NotifyingHandlerTask(context, handler);
        task.setTaskBody(new PlazaContentTask(this, id, handler));
        task.execute(0);
    }
    
    public void sendViewUpdate(String id) {
        SimpleTask cc = new SimpleTask(context);
        ViewUpdateTask task = new ViewUpdateTask(this, id);
        cc.setTaskBody(task);
        cc.execute(0);
    }
}
