package engine;

import android.content.Context;

/** A view the engine renders into. */
public interface RenderView {
    Context getContext();
}
