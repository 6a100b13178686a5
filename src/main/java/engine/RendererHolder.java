package engine;

import android.view.View;

import io.flutter.embedding.engine.renderer.k_2;

/**
 * A render view and the renderer attached to it (null when none). displayListener is registered on
 * the renderer while it draws into the view; when the renderer shows a frame it makes the view
 * visible again after detachRenderer hid it.
 */
public final class RendererHolder {
    public final View view;
    public final Runnable displayListener;
    public k_2 renderer;

    public RendererHolder(View view) {
        this.view = view;
        this.displayListener = () -> view.setAlpha(1.0f);
    }
}
