package time;

/**
 * The clock the analytics components share. Callers read System.currentTimeMillis() and
 * SystemClock.elapsedRealtime() themselves and only need it to be present.
 */
public final class Clock {
}
