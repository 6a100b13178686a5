/*
 * Wraps a single-thread executor so tasks run in the order they were enqueued on one daemon
 * worker, and lets callers assert that they are on that worker.
 */
package app.tasks;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs queued tasks one at a time, in order, on its own thread. */
public class Scheduler extends AnalyticsComponent {
    private final ExecutorService executor;
    private volatile Thread thread;

    public Scheduler(AnalyticsApp app) {
        super(app);
        executor = Executors.newSingleThreadExecutor(task -> {
            Thread created = new Thread(task, "Measurement Worker");
            created.setDaemon(true);
            // The executor creates its thread on the first enqueue, so until then thread is null
            // and checkOnThread throws on every thread.
            thread = created;
            return created;
        });
    }

    public void enqueue(Runnable task) {
        executor.execute(task);
    }

    public void checkOnThread() {
        if (Thread.currentThread() != thread) {
            throw new IllegalStateException("Call expected from worker thread");
        }
    }
}
