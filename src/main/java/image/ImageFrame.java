package image;

import imageinfo.ImageInfoWrapper;

/** One image from an image source. */
public interface ImageFrame {
    int getWidth();

    int getHeight();

    ImageInfoWrapper getInfo();
}
