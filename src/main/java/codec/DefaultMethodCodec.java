package codec;

/** The method codec of the sensitive-content channel: BinaryCodec's tagged format and envelopes. */
public final class DefaultMethodCodec extends BinaryCodec {
    public static final DefaultMethodCodec INSTANCE = new DefaultMethodCodec();
}
