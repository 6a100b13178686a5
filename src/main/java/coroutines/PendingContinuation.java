/*
 * Holds a waiting coroutine's continuation; resumeWith passes a kotlin.Result value, such as one
 * from Exceptions.failure.
 */
package coroutines;

import kotlinx.coroutines.CancellableContinuation;

/** A suspended coroutine waiting for a result. */
public final class PendingContinuation {
    public final CancellableContinuation continuation;

    public PendingContinuation(CancellableContinuation continuation) {
        this.continuation = continuation;
    }

    /**
     * Returns false if the continuation already completed or was cancelled.
     */
    public boolean cancel(Throwable cause) {
        return continuation.cancel(cause);
    }

    public void resumeWith(Object result) {
        continuation.resumeWith(result);
    }
}
