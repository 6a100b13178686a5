package logging;

/** A log entry whose payload is JSON text. */
public final class LogEntry {
    public final String payload;

    public LogEntry(String payload) {
        this.payload = payload;
    }
}
