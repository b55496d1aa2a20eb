/*
 * Starts plaza list work for an id. loadPlazaList fetches the list through PlazaListTask and
 * searchPlaza runs a keyword search through PlazaSearchTask, both reporting to the handler given.
 * The list URL also serves as the prefix of the read-marker keys.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

public class PlazaListLoader {

    Context context;

    final String getListUrl() {
        return DeviceInfo.getProductUrl("plazaListPath");
    }

    public PlazaListLoader(Context context) {
        this.context = context;
    }

    public void loadPlazaList(Handler handler, String id) {
        NotifyingHandlerTask task = new NotifyingHandlerTask(context, handler);
        task.setTaskBody(new PlazaListTask(this, id, handler));
        task.execute(0);
    }

    public void searchPlaza(Handler handler, String id, String keyword) {
        NotifyingHandlerTask task = new NotifyingHandlerTask(context, handler);
        task.setTaskBody(new PlazaSearchTask(this, id, keyword, handler));
        task.execute(0);
    }
}
