package codec;

import scanner.MethodCallResult;
import scanner.ScannerResult;

/** Handles a decoded method call given as a pair (primary = method name, secondary = arguments). */
public interface ErrorListener {
    void onMethodCall(MethodCallResult methodCallResult, ScannerResult scannerResult);
}
