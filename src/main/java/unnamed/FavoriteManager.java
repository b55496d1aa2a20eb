/*
 * Process-wide singleton that starts favorite requests: each public method wraps a save-thread,
 * delete or save-forum task body in a NotifyingHandlerTask bound to the shared context and the
 * caller's Handler, then runs it with one 0 argument. setContext must be called first, since each
 * body reads owner.context when it runs.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

import java.util.List;

public class FavoriteManager {
    private static final FavoriteManager instance = new FavoriteManager();

    /**
     * Read by every task body through owner.context for the token and HTTP calls; null until
     * setContext is called.
     */
    Context context;

    private FavoriteManager() {
    }

    public static FavoriteManager getInstance() {
        return instance;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void addFavoriteThread(Handler handler, String fav) {
        NotifyingHandlerTask loadTask = new NotifyingHandlerTask(this.context, handler);
        loadTask.setTaskBody(new SaveFavThreadTask(this, fav, handler));
        loadTask.execute(new Integer[]{Integer.valueOf(0)});
    }

    public void deleteFavorites(Handler handler, List<String> favs) {
        NotifyingHandlerTask task = new NotifyingHandlerTask(context, handler);
        task.setTaskBody(new DeleteFavTask(this, favs, handler));
        task.execute(new Integer[]{Integer.valueOf(0)});
    }

    public void addFavoriteForum(Handler handler, String forumId) {
        NotifyingHandlerTask loadTask = new NotifyingHandlerTask(this.context, handler);
        loadTask.setTaskBody(new SaveFavForumTask(this, forumId, handler));
        loadTask.execute(new Integer[]{Integer.valueOf(0)});
    }
}
