package messaging;

import app.tasks.MethodChannelMessenger;

/**
 * The engine's binary messenger: channels register here under their name, and the engine hands
 * each message for that name to the channel (MethodChannelMessenger.handleMessage).
 */
public interface Messenger {
    void setMessageHandler(String name, MethodChannelMessenger channel);

    /** Sends an encoded message to the Flutter side of channel name. */
    void send(String name, java.nio.ByteBuffer message);
}
