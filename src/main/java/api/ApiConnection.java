package api;

import java.util.ArrayDeque;

import client.ApiClient;

/** One API's connection: calls wait in pending until its client is connected, then process() runs them in order. */
public class ApiConnection {
    public final ApiClient client;
    public final ArrayDeque<Runnable> pending = new ArrayDeque<>();

    public ApiConnection(ApiClient client) {
        this.client = client;
    }

    public void process() {
        Runnable call;
        while (client.connected && (call = pending.poll()) != null) {
            call.run();
        }
    }
}
