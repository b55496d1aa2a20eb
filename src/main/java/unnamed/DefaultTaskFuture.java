/*
 * FutureTask whose done hook turns the outcome into one message for BackgroundTask's shared
 * handler: MESSAGE_CANCEL after a cancel and MESSAGE_POST_RESULT otherwise, each wrapped in a
 * TaskMessage naming the task.
 */
package unnamed;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

/**
 * The future that runs a task's worker on the pool. When the work is done, the result (or the
 * cancellation) is posted to the task's main-thread handler, which hands it to the task.
 */
class DefaultTaskFuture<Result> extends FutureTask<Result> {
    final BackgroundTask<?, ?, Result> task;

    DefaultTaskFuture(BackgroundTask<?, ?, Result> task, Callable<Result> worker) {
        super(worker);
        this.task = task;
    }

    @Override
    protected void done() {
        Result result = null;
        try {
            // done runs only once the task has finished or been cancelled, so get() here returns
            // or throws at once.
            result = get();
        } catch (InterruptedException e) {
            // An interrupt is only printed; result stays null and is posted as the result.
            e.printStackTrace();
        } catch (ExecutionException e) {
            // A failure in the worker is rethrown with its cause on the thread that ran it, and no
            // message is posted.
            throw new RuntimeException("An error occured while executing callInBackground()", e.getCause());
        } catch (CancellationException e) {
            BackgroundTask.handler.obtainMessage(BackgroundTask.MESSAGE_CANCEL,
                    new BackgroundTask.TaskMessage<Result>(task)).sendToTarget();
            // Returning here keeps a cancelled task from also getting a result message.
            return;
        }
        BackgroundTask.handler.obtainMessage(BackgroundTask.MESSAGE_POST_RESULT,
                new BackgroundTask.TaskMessage<Result>(task, result)).sendToTarget();
    }
}
