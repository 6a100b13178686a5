package callbacks;

/** Holds two callbacks until they are cleared. */
public final class CallbackPair {
    public Object first;
    public Object second;

    public CallbackPair(Object first, Object second) {
        this.first = first;
        this.second = second;
    }
}
