package tasks;

/** Told how a computation ended. */
public interface ResultCallback {
    void onSuccess(Object value);

    void onFailure(Throwable t);
}
