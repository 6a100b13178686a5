package app.tasks;

/** Runs its action once run, unless it was cancelled first. */
public final class TriggerTask implements Runnable {
    private final Runnable action;
    private volatile boolean cancelled;

    public TriggerTask(Runnable action) {
        this.action = action;
    }

    public void cancel() {
        cancelled = true;
    }

    @Override
    public void run() {
        if (!cancelled) {
            action.run();
        }
    }
}
