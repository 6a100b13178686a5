package scanner;

/** The same touch as PlatformViewTouch, under the name the second platform-views channel uses. */
public final class TouchData extends PlatformViewTouch {
    public TouchData(int viewId, Number downTime, Number eventTime, int action, int pointerCount, Object rawPointerPropertiesList, Object rawPointerCoords, int metaState, int buttonState, float xPrecision, float yPrecision, int deviceId, int edgeFlags, int source, int flags, long motionEventId) {
        super(viewId, downTime, eventTime, action, pointerCount, rawPointerPropertiesList, rawPointerCoords, metaState, buttonState, xPrecision, yPrecision, deviceId, edgeFlags, source, flags, motionEventId);
    }
}
