package app.tasks;

/** Three slots whose meaning depends on kind; for the delayed-removal task: the Handler, unused, the PendingRunnable. */
public final class DelayedRunnableHolder {
    public final int kind;
    public Object first;
    public Object second;
    public Object third;

    public DelayedRunnableHolder(int kind) {
        this.kind = kind;
    }
}
