package unnamed;

import java.util.concurrent.Callable;

/**
 * The future of a task made with a context; it reports its result the same way as
 * {@link DefaultTaskFuture}.
 */
class ContextTaskFuture<Result> extends DefaultTaskFuture<Result> {

    ContextTaskFuture(BackgroundTask<?, ?, Result> task, Callable<Result> worker) {
        super(task, worker);
    }
}
