/*
 * Holds one touch on a platform view in final fields, each set once by the constructor exactly as
 * passed in. TouchData extends it unchanged for the second platform-views channel, so both
 * channels share this layout.
 */
package scanner;

/**
 * A touch on a platform view, as the framework sends it. The pointer properties and coordinates
 * are lists, one per pointer (coordinates: orientation, pressure, size, tool major/minor, touch
 * major/minor, x, y).
 */
public class PlatformViewTouch {
    public final int viewId;
    /**
     * Both times are kept as Number, so a reader must choose int or long when converting them.
     */
    public final Number downTime;
    public final Number eventTime;
    public final int action;
    public final int pointerCount;
    /**
     * Untyped here: the constructor does not check that this is a list or that it holds
     * pointerCount entries, and the same holds for rawPointerCoords.
     */
    public final Object rawPointerPropertiesList;
    public final Object rawPointerCoords;
    public final int metaState;
    public final int buttonState;
    public final float xPrecision;
    public final float yPrecision;
    public final int deviceId;
    public final int edgeFlags;
    public final int source;
    public final int flags;
    public final long motionEventId;

    public PlatformViewTouch(int viewId, Number downTime, Number eventTime, int action, int pointerCount, Object rawPointerPropertiesList, Object rawPointerCoords, int metaState, int buttonState, float xPrecision, float yPrecision, int deviceId, int edgeFlags, int source, int flags, long motionEventId) {
        this.viewId = viewId;
        this.downTime = downTime;
        this.eventTime = eventTime;
        this.action = action;
        this.pointerCount = pointerCount;
        this.rawPointerPropertiesList = rawPointerPropertiesList;
        this.rawPointerCoords = rawPointerCoords;
        this.metaState = metaState;
        this.buttonState = buttonState;
        this.xPrecision = xPrecision;
        this.yPrecision = yPrecision;
        this.deviceId = deviceId;
        this.edgeFlags = edgeFlags;
        this.source = source;
        this.flags = flags;
        this.motionEventId = motionEventId;
    }
}
