package client;

/** A client of an API service; disconnecting keeps the reason given. */
public class ApiClient {
    public boolean connected;
    public String disconnectReason;

    public void disconnect(String reason) {
        disconnectReason = reason;
        connected = false;
    }
}
