package app.tasks;

/** The measurement service's entry point on the upload side. */
public final class ServiceEndpoint {
    public final AnalyticsContext context;

    public ServiceEndpoint(AnalyticsContext context) {
        this.context = context;
    }
}
