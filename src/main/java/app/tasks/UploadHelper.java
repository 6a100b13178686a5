package app.tasks;

/** Helper of an upload context; it is not one of the counted components. */
public final class UploadHelper {
    public final AnalyticsContext context;

    public UploadHelper(AnalyticsContext context) {
        this.context = context;
    }
}
