/*
 * The Callable each BackgroundTask builds: on the pool thread it sets background priority, then
 * returns task.callInBackground(params) using the params stored by execute.
 */
package unnamed;

@SuppressWarnings({"InnerClassMayBeStatic"})
class DefaultTaskWorker extends BackgroundTask.WorkerCallable {

    final BackgroundTask task;

    DefaultTaskWorker(BackgroundTask task) {
        this.task = task;
    }

    public Object call() throws Exception {
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        return task.callInBackground(params);
    }
}
