package scanner;

import java.util.function.Consumer;

/**
 * A decoded call on a method channel (method, arguments), or, on a message channel, the reply
 * handle of one message: reply(value) sends the value back once encoded.
 */
public final class MethodCall {
    public final String method;
    public final Object arguments;
    private final Consumer<Object> replyTo;

    public MethodCall(String method, Object arguments, Consumer<Object> replyTo) {
        this.method = method;
        this.arguments = arguments;
        this.replyTo = replyTo;
    }

    public void reply(Object value) {
        replyTo.accept(value);
    }
}
