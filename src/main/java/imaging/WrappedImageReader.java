/*
 * Adapts an android.media.ImageReader to ImageSource: each acquired Image is wrapped as an
 * ImageFrame, while format, size, image count, surface and close go straight to the reader. The
 * image-available listener is called back on the main looper and then handed to the given
 * executor, and it is told about this wrapper, not the raw reader.
 */
package imaging;

import android.media.Image;
import android.media.ImageReader;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import java.util.concurrent.Executor;

import app.tasks.ImageMetadata;
import core.ImageAvailableListener;
import core.ImageSource;
import core.MetadataBundle;
import image.ImageFrame;
import imageinfo.ImageInfoWrapper;

/** An android.media.ImageReader seen as an ImageSource. */
public final class WrappedImageReader implements ImageSource {
    private final ImageReader reader;

    public WrappedImageReader(ImageReader reader) {
        this.reader = reader;
    }

    private static ImageFrame frame(Image image) {
        // A null Image, which the reader returns when no image is ready, maps to a null frame
        // rather than to a wrapper.
        return image == null ? null : new ImageFrame() {
            @Override
            public int getWidth() {
                return image.getWidth();
            }

            @Override
            public int getHeight() {
                return image.getHeight();
            }

            @Override
            public ImageInfoWrapper getInfo() {
                // Each call builds fresh info whose metadata holds only the image's timestamp and
                // the default bundle.
                return new ImageInfoWrapper(new ImageMetadata(null, MetadataBundle.DEFAULT, image.getTimestamp()));
            }
        };
    }

    @Override
    public ImageFrame acquireLatestImage() {
        return frame(reader.acquireLatestImage());
    }

    @Override
    public ImageFrame acquireNextImage() {
        return frame(reader.acquireNextImage());
    }

    @Override
    public int getImageFormat() {
        return reader.getImageFormat();
    }

    @Override
    public int getWidth() {
        return reader.getWidth();
    }

    @Override
    public int getHeight() {
        return reader.getHeight();
    }

    @Override
    public int getMaxImages() {
        return reader.getMaxImages();
    }

    @Override
    public Surface getSurface() {
        return reader.getSurface();
    }

    @Override
    public void setImageAvailableListener(ImageAvailableListener listener, Executor executor) {
        // The reader's callback runs on a main-thread Handler and then defers to executor, so the
        // listener runs wherever executor runs it.
        reader.setOnImageAvailableListener(r -> executor.execute(() -> listener.onImageAvailable(this)), new Handler(Looper.getMainLooper()));
    }

    @Override
    public void clearImageAvailableListener() {
        // Passing null removes any listener set above.
        reader.setOnImageAvailableListener(null, null);
    }

    @Override
    public void close() {
        reader.close();
    }
}
