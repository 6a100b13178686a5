/*
 * Creates a ResultSink and sets it to the value before returning it, so callers get a future that
 * has already completed.
 */
package adapters;

import com.google.common.util.concurrent.ListenableFuture;

import futures.ResultSink;

public final class FutureUtils {
    /** A future already completed with value. */
    public static ListenableFuture immediateFuture(Object value) {
        ResultSink future = new ResultSink();
        future.set(value);
        return future;
    }
}
