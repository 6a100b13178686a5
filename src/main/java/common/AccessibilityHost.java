package common;

import io.flutter.view.b_2;

/**
 * The accessibility message channel's state (messages handled by MultiAdapter.onMessage). The
 * engine sets accessibilityHandler once its accessibility bridge exists.
 */
public final class AccessibilityHost {
    public b_2 accessibilityHandler;
}
