package app.tasks;

/** Kind 0, the only kind: the connection to the measurement service was lost, so later calls wait for the next one. */
public final class ConnectionTask implements Runnable {
    private final AnalyticsService service;

    public ConnectionTask(AnalyticsService service, int kind) {
        this.service = service;
    }

    @Override
    public void run() {
        service.checkOnWorkerThread();
        service.connection = null;
    }
}
