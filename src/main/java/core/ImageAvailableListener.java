/*
 * Told, with the source, when an ImageSource has an image to acquire.
 */
package core;

public interface ImageAvailableListener {
    void onImageAvailable(ImageSource source);
}
