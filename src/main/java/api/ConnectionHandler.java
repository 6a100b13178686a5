package api;

import status.ConnectionStatus;

/** Told when a connection fails. */
public interface ConnectionHandler {
    void onFailed(ConnectionStatus status);
}
