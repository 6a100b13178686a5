package concurrent;

import java.util.concurrent.atomic.AtomicReference;

/** Runs its pending action at most once: running it, or taking the action away, clears it. */
public final class PendingRunnable implements Runnable {
    public final AtomicReference<Runnable> pending;

    public PendingRunnable(Runnable action) {
        pending = new AtomicReference<>(action);
    }

    @Override
    public void run() {
        Runnable action = pending.getAndSet(null);
        if (action != null) {
            action.run();
        }
    }
}
