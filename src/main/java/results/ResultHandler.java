/*
 * Receives a result, or the throwable when something fails.
 */
package results;

public interface ResultHandler {
    void onResult(Object result);

    void onError(Throwable t);
}
