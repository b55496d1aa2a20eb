/*
 * Starts a favorites fetch by wrapping a FavoriteListTask in a NotifyingHandlerTask bound to the
 * same Handler and executing it, so results arrive only through that Handler.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

public class FavoriteLoader {

    Context context;

    public FavoriteLoader(Context context) {
        this.context = context;
    }

    public void loadFavorites(Handler listHandler, String page, String listUrl) {
        NotifyingHandlerTask task = new NotifyingHandlerTask(this.context, listHandler);
        task.setTaskBody(new FavoriteListTask(this, listHandler, page, listUrl));
        task.execute(0);
    }
}
