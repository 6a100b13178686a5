package imageinfo;

import app.tasks.ImageMetadata;

/** An image's info, read from its metadata. */
public final class ImageInfoWrapper {
    public final ImageMetadata metadata;

    public ImageInfoWrapper(ImageMetadata metadata) {
        this.metadata = metadata;
    }

    public long getTimestamp() {
        return metadata.timestamp;
    }
}
