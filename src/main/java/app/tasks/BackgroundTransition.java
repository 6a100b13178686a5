package app.tasks;

/** The app going to the background: the session timer it came from, and when, in elapsed realtime and wall time. */
public final class BackgroundTransition {
    public final SessionTimer source;
    public final long elapsed;
    public final long timestamp;

    public BackgroundTransition(SessionTimer source, long elapsed, long timestamp) {
        this.source = source;
        this.elapsed = elapsed;
        this.timestamp = timestamp;
    }
}
