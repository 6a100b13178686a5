package app.tasks;

import app.flutter.bridge.MultiAdapter;

import codec.ChannelCallHandler;

import scanner.MethodCall;
import scanner.ScannerResult;

import java.util.HashMap;
import java.util.Map;

/**
 * A channel's state: delegate is what its calls are handed to. For the keyboard channel it is the
 * MultiAdapter that registered it; for localization (DispatchWrapper type 19) the MultiAdapter
 * over LocaleResources, for the platform-views channels (DispatchWrapper type 20, MultiAdapter
 * kind 23) the engine's handler, set by the engine; DispatchWrapper(EditText) keeps its EditText.
 */
public final class KeyboardChannelHandler implements ChannelCallHandler {
    public Object delegate;

    public KeyboardChannelHandler(Object delegate) {
        this.delegate = delegate;
    }

    /**
     * The keyboard channel: "getKeyboardState" answers the pressed keys (physical -> logical key
     * codes), which the engine keeps in the keyboard MultiAdapter's target; empty until it does.
     */
    @Override
    public void onMethodCall(MethodCall methodCall, ScannerResult scannerResult) {
        if (!methodCall.method.equals("getKeyboardState")) {
            scannerResult.notImplemented();
            return;
        }
        Map pressedKeys = (Map) ((MultiAdapter) delegate).target;
        scannerResult.success(pressedKeys == null ? new HashMap() : pressedKeys);
    }
}
