package app.tasks;

import android.content.Context;

/** What an analytics app is set up with: the context, and whether it runs on the service side. */
public final class ChannelSettings {
    public final Context context;
    public final boolean serviceSide;

    public ChannelSettings(Context context, boolean serviceSide) {
        this.context = context;
        this.serviceSide = serviceSide;
    }
}
