package app.tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Schedules the batch upload. The upload job belongs to the measurement service, which is a stand-in
 * here: each schedule records the delay asked for, in milliseconds, and no job runs.
 */
public final class UploadTrigger extends AnalyticsComponent {
    public final List<Long> scheduledDelays = Collections.synchronizedList(new ArrayList<>());

    public UploadTrigger(AnalyticsApp app) {
        super(app);
    }

    public void schedule(long delayMillis) {
        scheduledDelays.add(delayMillis);
    }
}
