/*
 * Declares each flag as a static field, built by add from a name and a default value. Class
 * initialisation appends the flags to all in field order. The list must be declared first, because
 * static initialisers run from top to bottom and a flag above it would find all still null.
 */
package app.tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The client's flags; all lists every one of them. */
public final class FeatureFlags {
    public static final List<Flag> all = Collections.synchronizedList(new ArrayList<>());

    public static final Flag sgtmUpload = add("measurement.sgtm.upload_on_background", false);
    public static final Flag uploadMinimumLatency = add("measurement.sgtm.upload.min_latency", 5000L);
    public static final Flag uploadDelay = add("measurement.upload.delay", 5000L);
    // 0 turns the stale trigger uri cleanup off.
    public static final Flag triggerUriMaxAge = add("measurement.rb.attribution.trigger_uri_max_age", 604800000L);
    public static final Flag refreshInterval = add("measurement.path.refresh_interval", 3600000L);
    public static final Flag elapsedRealtimeForSessions = add("measurement.session.elapsed_realtime", true);

    /**
     * Registers the flag in all and returns it, so the field and the list hold the same object.
     */
    private static Flag add(String name, Object defaultValue) {
        Flag flag = new Flag(name, defaultValue);
        all.add(flag);
        return flag;
    }
}
