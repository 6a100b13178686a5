package app.tasks;

/** Starts uploads on its upload context. */
public final class UploadController {
    public final AnalyticsContext service;

    public UploadController(AnalyticsContext service) {
        this.service = service;
    }
}
