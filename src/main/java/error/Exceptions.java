package error;

import kotlin.ResultKt;

public final class Exceptions {
    /** A failed kotlin.Result holding t, for Continuation.resumeWith. */
    public static Object failure(Throwable t) {
        return ResultKt.createFailure(t);
    }
}
