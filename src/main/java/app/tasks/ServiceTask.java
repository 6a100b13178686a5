package app.tasks;

/** Kind 0, the only kind: tells the measurement service that the app went to the background. */
public final class ServiceTask implements Runnable {
    private final AnalyticsService service;
    private final ServiceRequest request;

    public ServiceTask(AnalyticsService service, ServiceRequest request, int kind) {
        this.service = service;
        this.request = request;
    }

    @Override
    public void run() {
        service.remote.received.add("appBackgrounded " + request.appId);
    }
}
