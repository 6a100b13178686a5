package app.tasks;

import android.content.Context;

/** Upload state kept in SharedPreferences; startTime is when the upload side first started, 0 before that. */
public final class UploadState extends AnalyticsComponent {
    public final LongPreference startTime;

    public UploadState(AnalyticsContext context) {
        super(context);
        startTime = new LongPreference(app.context.getSharedPreferences(SessionState.PREFS, Context.MODE_PRIVATE), "first_start_time", 0L);
    }
}
