package app.tasks;

/** A component that belongs to the analytics app, directly or through its upload context. */
public class AnalyticsComponent extends ComponentBase {
    public final AnalyticsApp app;

    public AnalyticsComponent(AnalyticsApp app) {
        super(app);
        this.app = app;
    }

    public AnalyticsComponent(AnalyticsContext context) {
        super(context);
        this.app = context.app;
    }

    public void checkOnWorkerThread() {
        app.worker.checkOnWorkerThread();
    }
}
