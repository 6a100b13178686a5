package codec;

import scanner.MethodCall;

/** Handles a decoded message of a message channel (kind 7); the answer goes through reply.reply(..). */
public interface ChannelMessageHandler {
    void onMessage(Object message, MethodCall reply);
}
