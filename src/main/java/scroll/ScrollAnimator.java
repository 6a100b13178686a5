package scroll;

/**
 * The speed ramp of an auto-scroll: it ramps up from startTime to half speed over 500 ms and, after
 * stopTime, ramps down over effectiveRampDown ms.
 */
public final class ScrollAnimator {
    private static final float RAMP_UP_MILLIS = 500f;

    public long startTime = Long.MIN_VALUE;
    public long stopTime = -1L;
    public long deltaTime;
    public float stopValue;
    public int effectiveRampDown;
    public float targetVelocityY;

    public float valueAt(long now) {
        if (now < startTime) {
            return 0f;
        }
        if (stopTime < 0 || now < stopTime) {
            return 0.5f * Math.min(1f, (now - startTime) / RAMP_UP_MILLIS);
        }
        return (1f - stopValue) + stopValue * Math.max(0f, Math.min(1f, (now - stopTime) / (float) effectiveRampDown));
    }
}
