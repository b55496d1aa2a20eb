/*
 * Background body that stores the forum-tree data JSON through the repository's saveCache, keyed
 * by forumListUrl, so ForumCacheLoadTask finds it under that same key.
 */
package unnamed;

class ForumCacheSaveTask implements BackgroundTask.TaskBody<Integer, Void, Integer> {

    final ForumListRepository repository;
    private final String json;

    ForumCacheSaveTask(ForumListRepository repository, String json) {
        this.repository = repository;
        this.json = json;
    }

    @Override
    public Integer runBody(BackgroundTask<Integer, Void, Integer> task, Integer[] params) throws Exception {
        repository.saveCache(json, repository.forumListUrl);
        return 0;
    }
}
