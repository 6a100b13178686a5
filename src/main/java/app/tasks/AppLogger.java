/*
 * Holds eleven LogChannels, each created with this logger and a fixed Android log level. One
 * channel each is at DEBUG, VERBOSE and INFO, four are at WARN and four at ERROR. The channels of
 * a level differ only by field name.
 */
package app.tasks;

import android.util.Log;

/** The client's log channels, one per level and kind; the tag tells the service side from the client. */
public final class AppLogger extends AnalyticsComponent {
    public final LogChannel debug = new LogChannel(this, Log.DEBUG);
    public final LogChannel verbose = new LogChannel(this, Log.VERBOSE);
    public final LogChannel info = new LogChannel(this, Log.INFO);
    public final LogChannel warning = new LogChannel(this, Log.WARN);
    public final LogChannel warningMonitored = new LogChannel(this, Log.WARN);
    public final LogChannel warningNotMonitored = new LogChannel(this, Log.WARN);
    public final LogChannel warnings = new LogChannel(this, Log.WARN);
    public final LogChannel error = new LogChannel(this, Log.ERROR);
    public final LogChannel errorMonitored = new LogChannel(this, Log.ERROR);
    public final LogChannel errorNotMonitored = new LogChannel(this, Log.ERROR);
    public final LogChannel errors = new LogChannel(this, Log.ERROR);

    public AppLogger(AnalyticsApp app) {
        super(app);
    }

    /**
     * The tag is read from settings on every call rather than cached; an app built with
     * serviceSide true gets "FA-SVC".
     */
    public String getTag() {
        return app.settings.isServiceSide() ? "FA-SVC" : "FA";
    }
}
