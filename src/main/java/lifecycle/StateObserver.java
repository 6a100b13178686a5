package lifecycle;

/** Observes a stream of states: each new value, or the error that ended it. */
public interface StateObserver {
    void onUpdate(Object value);

    void onError(Throwable t);
}
