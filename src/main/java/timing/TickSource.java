package timing;

/** A monotonic clock of the given kind. */
public final class TickSource {
    public final int kind;

    public TickSource(int kind) {
        this.kind = kind;
    }
}
