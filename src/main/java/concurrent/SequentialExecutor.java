package concurrent;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

import app.tasks.TaskRunnable;

/**
 * Runs its tasks one at a time, in the order given, on the delegate executor. A task queued while a
 * drain is RUNNING is picked up by that drain; otherwise a new drain is started.
 */
public final class SequentialExecutor implements Executor {
    public final ArrayDeque<Runnable> queue = new ArrayDeque<>();
    public WorkerState state = WorkerState.IDLE;
    // counts drain passes
    public long runCount;
    private final Executor delegate;

    public SequentialExecutor(Executor delegate) {
        this.delegate = delegate;
    }

    @Override
    public void execute(Runnable task) {
        synchronized (queue) {
            queue.add(task);
            if (state == WorkerState.RUNNING) {
                return;
            }
        }
        delegate.execute(new TaskRunnable(this, 10));
    }
}
