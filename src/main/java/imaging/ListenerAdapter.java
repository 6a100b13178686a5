package imaging;

import core.ImageAvailableListener;
import core.ImageSource;

/** Passes an inner source's image-available call on to listener as a call about the outer source. */
public final class ListenerAdapter implements ImageAvailableListener {
    private final ImageSource outer;
    private final ImageAvailableListener listener;

    public ListenerAdapter(ImageSource outer, ImageAvailableListener listener, int kind) {
        this.outer = outer;
        this.listener = listener;
    }

    @Override
    public void onImageAvailable(ImageSource source) {
        listener.onImageAvailable(outer);
    }
}
