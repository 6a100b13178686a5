package tasks;

/** A task completed from outside: with a result, an exception, or by being canceled. */
public final class CompletableTask implements TaskResult {
    public volatile boolean canceled;
    public volatile Exception exception;
    private volatile Object result;

    public void setResult(Object value) {
        result = value;
    }

    /** Completes the task with no result. */
    public void finish() {
        setResult(null);
    }

    @Override
    public Exception getException() {
        return exception;
    }

    @Override
    public Object getResult() {
        return result;
    }
}
