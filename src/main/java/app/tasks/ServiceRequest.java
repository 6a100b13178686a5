package app.tasks;

/** What the client tells the measurement service about the app with a call. */
public final class ServiceRequest {
    public final String appId;
    public final boolean background;

    public ServiceRequest(String appId, boolean background) {
        this.appId = appId;
        this.background = background;
    }
}
