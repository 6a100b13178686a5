package adapters;

/** Told how a future ended. */
public interface FutureListener {
    void onSuccess(Object value);

    void onFailure(Throwable t);
}
