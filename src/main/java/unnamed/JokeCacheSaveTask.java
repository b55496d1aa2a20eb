/*
 * Background body that stores one page of joke JSON through saveJokesCache, keyed by page number;
 * that save also stamps the "joke" setting time that JokeLoadTask checks.
 */
package unnamed;

class JokeCacheSaveTask implements BackgroundTask.TaskBody<Integer, Void, Integer> {

    final JokeRepository repository;
    private final String json;
    private final int page;

    JokeCacheSaveTask(JokeRepository repository, String json, int page) {
        this.repository = repository;
        this.json = json;
        this.page = page;
    }

    @Override
    public Integer runBody(BackgroundTask<Integer, Void, Integer> task, Integer[] params) throws Exception {
        repository.saveJokesCache(json, page);
        return 0;
    }
}
