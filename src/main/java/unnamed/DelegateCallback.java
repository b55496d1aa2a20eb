/*
 * Runs as a background task body that saves a response string into the owner's cache under its
 * URL, then returns 0.
 */
package unnamed;

class DelegateCallback implements BackgroundTask.TaskBody<Integer, Void, Integer> {
    final ResourceManager owner;
    private final String url;
    private final String responseString;

    DelegateCallback(final ResourceManager owner, final String url, final String responseString) {
        this.owner = owner;
        this.url = url;
        this.responseString = responseString;
    }

    /**
     * The params varargs and the task argument are unused; url and responseString both come from
     * the constructor.
     */
    @Override
    public Integer runBody(BackgroundTask<Integer, Void, Integer> task,
            Integer... params) throws Exception {
        // Any exception from saveCache propagates out of runBody.
        owner.saveCache(url, responseString);
        return 0;
    }
}
