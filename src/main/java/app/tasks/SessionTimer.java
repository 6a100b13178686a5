package app.tasks;

import android.os.SystemClock;

/**
 * Adds up engagement time in elapsed-realtime milliseconds. Its timeout, when run, records the time
 * so far; cancelling it keeps that from happening.
 */
public final class SessionTimer {
    public final ActivityTracker tracker;
    public final TriggerTask timeout = new TriggerTask(() -> record(SystemClock.elapsedRealtime(), false, false));
    public long engagedMillis;
    private long lastElapsed = SystemClock.elapsedRealtime();

    public SessionTimer(ActivityTracker tracker) {
        this.tracker = tracker;
    }

    /**
     * Adds the time since the last record or reset and counts on from elapsed. For example, a reset at
     * 1000 and a record at 4000 add 3000. The two flags are not used by this timer.
     */
    public synchronized void record(long elapsed, boolean unusedA, boolean unusedB) {
        engagedMillis += elapsed - lastElapsed;
        lastElapsed = elapsed;
    }

    /** Starts over from now with no engagement time. */
    public synchronized void reset() {
        engagedMillis = 0L;
        lastElapsed = SystemClock.elapsedRealtime();
    }
}
