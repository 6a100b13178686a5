package app.tasks;

import core.MetadataBundle;

/** What is known about one image: its source tag, its metadata bundle and its timestamp. */
public final class ImageMetadata {
    public final Object tag;
    public final MetadataBundle bundle;
    public final long timestamp;

    public ImageMetadata(Object tag, MetadataBundle bundle, long timestamp) {
        this.tag = tag;
        this.bundle = bundle;
        this.timestamp = timestamp;
    }
}
