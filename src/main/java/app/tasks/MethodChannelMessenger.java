package app.tasks;

import codec.BinaryCodec;
import codec.ChannelCallHandler;
import codec.ChannelMessageHandler;
import codec.ErrorListener;

import messaging.Messenger;

import scanner.MethodCall;
import scanner.MethodCallResult;
import scanner.ScannerResult;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

/**
 * A named channel on a messenger. Kind 7 is a message channel: each message is decoded and given
 * to a ChannelMessageHandler, whose reply is encoded back. Kind 8 is a method channel: each message
 * is a call envelope [method, arguments], given to a ChannelCallHandler as a MethodCall or to an
 * ErrorListener as a MethodCallResult; the result is sent back as an envelope (see BinaryCodec).
 * No task queue is used: handlers run on the thread that delivers the message.
 */
public final class MethodChannelMessenger {
    public final Object messenger;
    public final String name;
    public final BinaryCodec codec;
    public final int kind;
    private Object handler;

    public MethodChannelMessenger(Object messenger, String name, BinaryCodec codec, Object taskQueue, int kind) {
        this.messenger = messenger;
        this.name = name;
        this.codec = codec;
        this.kind = kind;
    }

    public void setCallHandler(Object handler) {
        this.handler = handler;
        ((Messenger) messenger).setMessageHandler(name, this);
    }

    /** Called by the messenger with an incoming message; reply receives the encoded answer. */
    public void handleMessage(ByteBuffer message, Consumer<ByteBuffer> reply) {
        if (kind == 7) {
            ((ChannelMessageHandler) handler).onMessage(codec.decode(message), new MethodCall(null, null, value -> reply.accept(codec.encode(value))));
            return;
        }
        List<Object> call = codec.decodeEnvelope(message);
        ScannerResult result = new ScannerResult() {
            @Override
            public void success(Object value) {
                reply.accept(codec.encode(Collections.singletonList(value)));
            }

            @Override
            public void error(String code, String errorMessage, Object details) {
                reply.accept(codec.encode(Arrays.asList(code, errorMessage, details)));
            }

            @Override
            public void notImplemented() {
                reply.accept(null);
            }
        };
        if (handler instanceof ChannelCallHandler) {
            ((ChannelCallHandler) handler).onMethodCall(new MethodCall((String) call.get(0), call.get(1), null), result);
        } else {
            ((ErrorListener) handler).onMethodCall(new MethodCallResult(call.get(0), call.get(1)), result);
        }
    }
}
