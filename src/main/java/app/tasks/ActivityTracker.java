package app.tasks;

/** Follows the app between foreground and background and owns the session timer. */
public final class ActivityTracker extends AnalyticsComponent {
    public volatile boolean backgrounded;
    public final SessionTimer sessionTimer = new SessionTimer(this);

    public ActivityTracker(AnalyticsApp app) {
        super(app);
    }
}
