package handlers;

import codec.ChannelCallHandler;

import scanner.MethodCall;
import scanner.ScannerResult;

/**
 * Calls on the deferred-component channel. The app ships no deferred components, so no component
 * manager is installed and, as on any such channel, calls get no reply.
 */
public final class ComponentCallHandler implements ChannelCallHandler {
    public ComponentCallHandler(Object owner) {
    }

    @Override
    public void onMethodCall(MethodCall methodCall, ScannerResult scannerResult) {
    }
}
