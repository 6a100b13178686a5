package app.tasks;

/** The analytics worker thread: work is posted to it, and worker-only code checks that it runs there. */
public final class BackgroundWorker extends Scheduler {
    public BackgroundWorker(AnalyticsApp app) {
        super(app);
    }

    public void post(Runnable task) {
        enqueue(task);
    }

    @Override
    public void checkOnWorkerThread() {
        checkOnThread();
    }
}
