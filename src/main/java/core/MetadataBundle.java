package core;

/** Tags carried along with an image's metadata; DEFAULT carries none. */
public final class MetadataBundle {
    public static final MetadataBundle DEFAULT = new MetadataBundle();
}
