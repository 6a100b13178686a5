package codec;

import scanner.MethodCall;
import scanner.ScannerResult;

/** Handles a decoded method call; the answer goes through the result. */
public interface ChannelCallHandler {
    void onMethodCall(MethodCall methodCall, ScannerResult scannerResult);
}
