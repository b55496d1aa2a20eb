/*
 * Background body that skips the cache and runs the repository's fetchForumList, so the handler
 * only receives the network outcome: code 4, 4104, 5, 2 or 6.
 */
package unnamed;

import android.os.Handler;

class ForumNetworkLoadTask implements BackgroundTask.TaskBody<Integer, Void, Integer> {

    final ForumListRepository repository;
    private final Handler handler;

    ForumNetworkLoadTask(ForumListRepository repository, Handler handler) {
        this.repository = repository;
        this.handler = handler;
    }

    @Override
    public Integer runBody(BackgroundTask<Integer, Void, Integer> task, Integer[] params) throws Exception {
        repository.fetchForumList(handler);
        return 0;
    }
}
