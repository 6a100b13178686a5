package scribe;

import scanner.MethodCallResult;

/**
 * The scribe (stylus handwriting) channel, handled by DispatchWrapper's default type. The engine
 * sets target to the input method manager (primary) and the view to write into (secondary).
 */
public final class ScribeChannel {
    public MethodCallResult target;
}
