package viewfactory;

import codec.BinaryCodec;

import io.flutter.plugin.platform.g;

/** Creates the platform views of one view type; codec decodes their creation parameters. */
public abstract class ViewFactory {
    public final BinaryCodec codec;

    protected ViewFactory(BinaryCodec codec) {
        this.codec = codec;
    }

    public abstract g create(Object args);
}
