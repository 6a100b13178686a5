package handlers;

import app.flutter.bridge.MultiAdapter;

import codec.ChannelCallHandler;

import libversion.DispatchWrapper;

import scanner.MethodCall;
import scanner.ScannerResult;

import java.util.Map;

/**
 * Calls on the channel that adapter registered. The engine sets adapter.target to the channel's
 * handler; until then calls get no reply. Kind 18 (mouse cursor): "activateSystemCursor" with
 * {"kind": name} sets that cursor through the DispatchWrapper. Other kinds (22, spellcheck):
 * "SpellCheck.initiateSpellCheck" with [locale, text] goes to the engine's spell checker, a
 * ChannelCallHandler that answers it.
 */
public final class ChannelCallbackHandler implements ChannelCallHandler {
    private final MultiAdapter adapter;
    private final int kind;

    public ChannelCallbackHandler(MultiAdapter adapter, int kind) {
        this.adapter = adapter;
        this.kind = kind;
    }

    @Override
    public void onMethodCall(MethodCall methodCall, ScannerResult scannerResult) {
        Object handler = adapter.target;
        if (handler == null) {
            return;
        }
        if (kind == 18 && methodCall.method.equals("activateSystemCursor")) {
            try {
                ((DispatchWrapper) handler).setPointerIcon((String) ((Map) methodCall.arguments).get("kind"));
            } catch (Exception e) {
                scannerResult.error("error", "Error when setting cursors: " + e.getMessage(), null);
                return;
            }
            scannerResult.success(true);
        } else if (kind != 18 && methodCall.method.equals("SpellCheck.initiateSpellCheck")) {
            ((ChannelCallHandler) handler).onMethodCall(methodCall, scannerResult);
        } else {
            scannerResult.notImplemented();
        }
    }
}
