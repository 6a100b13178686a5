package work;

/** A unit of work whose payload is JSON text. */
public final class WorkItem {
    public final String payload;

    public WorkItem(String payload) {
        this.payload = payload;
    }
}
