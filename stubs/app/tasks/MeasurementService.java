// Stand-in for the remote measurement service: it keeps each call it receives, as text, in received,
// and sends nothing anywhere. Its app may be null.
package app.tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class MeasurementService {
    public final AnalyticsApp analyticsApp;
    private final Scheduler scheduler;
    public final List<String> received = Collections.synchronizedList(new ArrayList<>());

    public MeasurementService(AnalyticsApp analyticsApp, Scheduler scheduler) {
        this.analyticsApp = analyticsApp;
        this.scheduler = scheduler;
    }

    public Scheduler getScheduler() {
        return scheduler;
    }
}
