package scanner;

import engine.CompactMap;

/**
 * A pair of values. For a method call, primary is the method name and secondary the arguments;
 * other holders keep a view (mouse cursor) or an input method manager and a view (scribe).
 */
public final class MethodCallResult {
    // Cursor name -> system pointer icon type, built on first use by DispatchWrapper.setPointerIcon.
    public static CompactMap pointerIconCodes;

    public Object primary;
    public Object secondary;

    public MethodCallResult(Object primary, Object secondary) {
        this.primary = primary;
        this.secondary = secondary;
    }

    public Object getArguments() {
        return secondary;
    }
}
