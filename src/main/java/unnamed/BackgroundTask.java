/*
 * Runs a caller-supplied computation on a shared static ThreadPoolExecutor and sends its outcome
 * to onSuccess or onFailure. execute checks and advances the status, calls onPreExecute on the
 * calling thread, hands the parameters to the worker callable and submits the FutureTask. On the
 * pool thread the worker runs callInBackground, which calls doInBackground and stores any
 * exception instead of throwing it. The static InternalHandler turns TaskMessage objects into
 * calls to finish, onProgressUpdate or onCancelled, and finish uses dispatchResult to pick a
 * handler from the stored exception and the future's cancel flag. Each instance moves from PENDING
 * to RUNNING to FINISHED only once.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * <p>Runs a computation on a shared thread pool. The result is dispatched to
 * {@link #onSuccess(Context, Object)}, or to {@link #onFailure(Context, Exception)}
 * if the computation threw an exception.</p>
 *
 * <p>The work is done by {@link #doInBackground}, which by default runs the
 * {@link TaskBody} set with {@link #setTaskBody}. A task can be executed only once
 * (an exception is thrown if a second execution is attempted).</p>
 *
 * @param <Input>    The type of the background task input params.  Pass {@link Void} if background params aren't needed
 * @param <Progress> The type of the progress units published during the background computation.  Pass {@link Void} if
 *                   there is no publish
 * @param <Result>   The type of the result of the background computation.  Pass {@link Void} if there aren't background
 *                   results
 */
public abstract class BackgroundTask<Input, Progress, Result> {


    /**
     * The current state of a task, indicating whether the task is pending,
     * running or finished. Each state is set only once during the lifetime of a task.
     */
    public enum Status2 {

        /**
         * Indicates that the task has not started execution.
         */
        PENDING,

        /**
         * Indicates that the task is running.
         */
        RUNNING,

        /**
         * Indicates that the result of the task has been dispatched.
         */
        FINISHED,

    }

    /**
     * Up to 10 threads are started before work is queued; more threads, up to 100, are created
     * only once the 100-entry queue is full.
     */
    private static final int CORE_POOL_SIZE = 10;
    private static final int MAXIMUM_POOL_SIZE = 100;
    /**
     * Threads above the core count exit after this many idle seconds, since the executor is built
     * with TimeUnit.SECONDS.
     */
    private static final int KEEP_ALIVE = 15;

    /**
     * Bounded to 100 entries and shared by every task; when it is full and 100 threads are busy,
     * the executor rejects new work.
     */
    private static final BlockingQueue<Runnable> workQueue =
            new LinkedBlockingQueue<Runnable>(MAXIMUM_POOL_SIZE);

    private static final ThreadFactory threadFactory = new TaskThreadFactory();

    /**
     * An task executor, suitable for tasks that may run in parallel with each other
     * and with other tasks of other types.
     */
    public static final ThreadPoolExecutor executor = new ThreadPoolExecutor(CORE_POOL_SIZE,
            MAXIMUM_POOL_SIZE, KEEP_ALIVE, TimeUnit.SECONDS, workQueue, threadFactory);

    /**
     * Carries the parameters from execute to the pool thread: execute assigns params before
     * submission and call reads it.
     */
    abstract static class WorkerCallable<Input, Result> implements Callable<Result> {
        Input[] params;
    }

    /**
     * Volatile so that a status written on one thread, by execute or finish, is seen on others.
     */
    private volatile Status2 status = Status2.PENDING;

    private final WorkerCallable<Input, Result> workerCallable;

    private final FutureTask<Result> futureTask;

    /**
     * Without a context, onSuccess and onFailure receive null.
     */
    public BackgroundTask() {
        workerCallable = new DefaultTaskWorker(this);
        futureTask = new DefaultTaskFuture(this, workerCallable);
    }

    /**
     * Instantiates a task that passes the given context to its result handlers.
     *
     * @param context the context handed to {@link #onSuccess} and {@link #onFailure}
     */
    public BackgroundTask(Context context) {
        this.context = context;
        workerCallable = new DefaultTaskWorker(this);
        futureTask = new DefaultTaskFuture(this, workerCallable);
    }

    private Context context;


    //Sets the result
    private void finish(Result result) {
        // A cancelled future dispatches null as the result; status becomes FINISHED only after the
        // handler returns, so handlers still see RUNNING.
        dispatchResult(isCancelled() ? null : result);
        status = Status2.FINISHED;
    }

    //Called by the worker callable
    @SuppressWarnings({"InnerClassMayBeStatic"})
    protected Result callInBackground(Input... params) {
        Result result = null;
        try {
            // Any Exception from doInBackground is stored and null is returned, so isFailed later
            // routes to onFailure. This includes the NullPointerException thrown when no TaskBody
            // was set. Errors are not caught.
            result = doInBackground(params);
        } catch (Exception e) {
            e.printStackTrace();
            exception = e;
        }
        return result;

    }

    protected void onPreExecute() {
    }

    /**
     * Written on the pool thread by callInBackground and read by isFailed when the result is
     * dispatched; it stays null on success.
     */
    protected Exception exception;

    /**
     * Return true if callInBackground failed (threw an exception).
     * If this happened, the result is passed to the failure handler instead of the success handler.
     *
     * @return whether or not the task raised an exception
     */
    protected boolean isFailed() {
        return exception != null;
    }

    /**
     * Called if there was an exception thrown - this implies that the result isn't going to pass
     * in to the result handler;
     */
    protected abstract void onFailure(Context context, Exception error);

    protected abstract void onSuccess(Context context, Result result);

    /**
     * Dispatch the result of the background operation to {@link #onFailure} if the
     * background work failed, otherwise to {@link #onSuccess}.
     *
     * @param result The result of the background task, returned by the {@link #callInBackground(Object[])} method.
     */
    protected void dispatchResult(Result result) {
        // A stored exception takes priority even if a result was produced; on failure onSuccess is
        // never called.
        if (isFailed()) {
            onFailure(context, exception);
        } else {
            onSuccess(context, result);
        }
    }

    /**
     * The body run by {@link #doInBackground(Object[])}.
     */
    private TaskBody<Input, Progress, Result> taskBody;

    /**
     * Must be called before execute unless doInBackground is overridden.
     */
    public void setTaskBody(TaskBody<Input, Progress, Result> taskBody) {
        this.taskBody = taskBody;
    }

    public interface TaskBody<Input, Progress, Result> {
        Result runBody(BackgroundTask<Input, Progress, Result> task, Input[] param) throws Exception;
    }

    /**
     * Runs on a pool thread and passes this task to the body, so the body can reach the task it
     * runs in.
     */
    protected Result doInBackground(Input... input) throws Exception {
        return taskBody.runBody(this, input);
    }


    /**
     * Called when a progress message is handled. The default implementation does nothing.
     *
     * @param values The progress values.
     */

    protected void onProgressUpdate(Progress... values) {
    }

    /**
     * Called when a cancel message is handled. The default implementation does nothing.
     */
    protected void onCancelled() {
    }


    /**
     * Executes the background work on the threadpool.
     *
     * @param parameters The parameters of the task.
     * @return This instance of the task, so you can chain methods if you like
     * @throws IllegalStateException If the task is already
     *                               {@link Status2#RUNNING} or {@link Status2#FINISHED}.
     */

    public final BackgroundTask<Input, Progress, Result> execute(Input... parameters) {
        // Only PENDING may proceed; a second call throws whether the first run is still RUNNING or
        // already FINISHED.
        if (status != Status2.PENDING) {
            switch (status) {
                case RUNNING:
                    throw new IllegalStateException("Cannot execute task:"
                            + " the task is already running.");
                case FINISHED:
                    throw new IllegalStateException("Cannot execute task:"
                            + " the task has already been executed "
                            + "(a task can be executed only once)");

            }
        }

        // Set before onPreExecute and submission, so a call to execute from inside onPreExecute is
        // rejected.
        status = Status2.RUNNING;

        // Runs synchronously on the caller's thread before any background work starts.
        onPreExecute();

        // Stored before executor.execute, and submitting to an executor makes this write visible
        // to the pool thread.
        workerCallable.params = parameters;
        try {
            // If the pool rejects the task (100 queued and 100 threads busy), the exception is
            // printed; the task stays RUNNING and this still returns normally.
            executor.execute(futureTask);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return this;
    }

    static class InternalHandler extends Handler {
        private InternalHandler() {
        }

        /**
         * obj must be a TaskMessage naming the target task, and unknown codes are ignored. For
         * example, MESSAGE_POST_RESULT (0x1) calls finish with data[0], while
         * MESSAGE_POST_PROGRESS (0x2) passes the whole data array.
         */
        public void handleMessage(Message msg) {
            TaskMessage taskMessage = (TaskMessage) msg.obj;
            switch (msg.what) {
                case MESSAGE_POST_RESULT:
                    // There is only one result;
                    taskMessage.task.finish(taskMessage.data[0]);
                    break;
                case MESSAGE_POST_PROGRESS:
                    taskMessage.task.onProgressUpdate(taskMessage.data);
                    break;
                case MESSAGE_CANCEL:
                    taskMessage.task.onCancelled();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Pairs a task with the values it posts: a result message carries one element, a progress
     * message any number.
     */
    static class TaskMessage<Data> {
        TaskMessage(BackgroundTask task, Data... data) {
            this.task = task;
            this.data = data;
        }

        final BackgroundTask task;
        final Data[] data;
    }

    /**
     * Returns whether the underlying future was cancelled.
     *
     * @return true if the task was cancelled.
     */
    public final boolean isCancelled() {
        // True only once the FutureTask was cancelled before it completed; finish uses this to
        // replace the result with null.
        return futureTask.isCancelled();
    }

    private static final int MESSAGE_POST_PROGRESS = 0x2;
    static final int MESSAGE_CANCEL = 0x3;
    static final int MESSAGE_POST_RESULT = 0x1;
    /**
     * Built with the no-argument Handler constructor, so it is bound to the Looper of the thread
     * that initialises this class.
     */
    static final InternalHandler handler = new InternalHandler();
}
