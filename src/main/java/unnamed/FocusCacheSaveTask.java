/*
 * Background task body that writes one focus-list JSON response through the owner's saveCache
 * under the given order key, keeping the write off the thread that fetched it, then returns 0.
 */
package unnamed;

class FocusCacheSaveTask implements BackgroundTask.TaskBody<Integer, Void, Integer> {

    final FocusListRepository owner;
    private final String json;
    private final String orderby;

    FocusCacheSaveTask(FocusListRepository owner, String json, String orderby) {
        this.owner = owner;
        this.json = json;
        this.orderby = orderby;
    }

    @Override
    public Integer runBody(BackgroundTask<Integer, Void, Integer> task, Integer[] params) throws Exception {
        owner.saveCache(json, orderby);
        return 0;
    }
}
