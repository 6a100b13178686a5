/*
 * Wraps another image frame but reports a given size and info in place of the inner frame's own,
 * while the inner frame stays reachable through frame.
 */
package image;

import android.util.Size;

import imageinfo.ImageInfoWrapper;

/** An image frame with its size and info given anew. */
public final class SettableImageFrame implements ImageFrame {
    public final ImageFrame frame;
    private final Size size;
    private final ImageInfoWrapper info;

    public SettableImageFrame(ImageFrame frame, Size size, ImageInfoWrapper info) {
        this.frame = frame;
        this.size = size;
        this.info = info;
    }

    @Override
    public int getWidth() {
        // Width and height both come from size, never from the wrapped frame.
        return size.getWidth();
    }

    @Override
    public int getHeight() {
        return size.getHeight();
    }

    @Override
    public ImageInfoWrapper getInfo() {
        return info;
    }
}
