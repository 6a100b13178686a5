/*
 * Holds one ConnectionHandler, fixed at construction, for connection callbacks.
 */
package api;

public final class ApiConnectionCallbacks {
    public final ConnectionHandler handler;

    public ApiConnectionCallbacks(ConnectionHandler handler) {
        this.handler = handler;
    }
}
