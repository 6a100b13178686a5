package transport;

import android.content.Context;

import timing.TickSource;
import timing.TimeSource;

/** Holds the context and the two clocks that transport backends are created with. */
public final class BackendContextFactory {
    public final Context context;
    public final TimeSource timeSource;
    public final TickSource tickSource;

    public BackendContextFactory(Context context, TimeSource timeSource, TickSource tickSource) {
        this.context = context;
        this.timeSource = timeSource;
        this.tickSource = tickSource;
    }
}
