package engine;

import io.flutter.embedding.engine.renderer.k_2;

/** A surface that a renderer draws into: attached, detached, and resumed after a pause. */
public interface RenderTarget {
    void attachRenderer(k_2 renderer);

    void detachRenderer();

    void resumeRenderer();
}
