package app.tasks;

import android.content.Context;
import android.content.SharedPreferences;

/** The session and path state the client keeps in SharedPreferences across runs. */
public final class SessionState extends AnalyticsComponent {
    static final String PREFS = "com.google.android.gms.measurement.prefs";

    public final BooleanPreference background;
    public final BooleanPreference startPending;
    public final LongPreference lastActivityTime;
    public final LongPreference sessionId;
    // A session expires once more than this many milliseconds pass without activity.
    public final LongPreference sessionTimeout;
    public final StringPreference pendingPath;
    public final LongPreference lastPathTimestamp;
    public final StringPreference pendingReferrer;

    public SessionState(AnalyticsApp app) {
        super(app);
        SharedPreferences prefs = app.context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        background = new BooleanPreference(prefs, "background");
        startPending = new BooleanPreference(prefs, "start_pending");
        lastActivityTime = new LongPreference(prefs, "last_activity_time", 0L);
        sessionId = new LongPreference(prefs, "session_id", 0L);
        sessionTimeout = new LongPreference(prefs, "session_timeout", 1800000L);
        pendingPath = new StringPreference(prefs, "pending_path");
        lastPathTimestamp = new LongPreference(prefs, "last_path_timestamp", 0L);
        pendingReferrer = new StringPreference(prefs, "pending_referrer");
    }

    /**
     * True when more than the session timeout has passed since the last activity. For example, last
     * activity at 1000 with a timeout of 1800000 expires from 1801001 on.
     */
    public boolean isExpired(long timeMillis) {
        return timeMillis - lastActivityTime.get() > sessionTimeout.get();
    }
}
