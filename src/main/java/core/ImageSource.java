/*
 * Frames are read with the acquire methods. The listener set with an executor is told when a frame
 * is available, and clearImageAvailableListener removes it.
 */
package core;

import android.view.Surface;

import java.util.concurrent.Executor;

import image.ImageFrame;

/** A source of camera images, shaped like android.media.ImageReader. */
public interface ImageSource {
    ImageFrame acquireLatestImage();

    ImageFrame acquireNextImage();

    int getImageFormat();

    int getWidth();

    int getHeight();

    int getMaxImages();

    Surface getSurface();

    void setImageAvailableListener(ImageAvailableListener listener, Executor executor);

    void clearImageAvailableListener();

    void close();
}
