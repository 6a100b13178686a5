package app.tasks;

import android.content.ComponentName;

import java.util.ArrayList;
import java.util.List;

/**
 * The client's side of the measurement service. Calls run on the service once connected and wait
 * in order until then; connecting to the stand-in service only records the component asked for.
 */
public final class AnalyticsService extends AnalyticsComponent {
    public final MeasurementService remote;
    // The component connected to, or null while disconnected.
    public volatile ComponentName connection;
    private final List<Runnable> pending = new ArrayList<>();

    public AnalyticsService(AnalyticsApp app) {
        super(app);
        remote = new MeasurementService(app, app.scheduler);
    }

    public void connectTo(ComponentName component) {
        List<Runnable> waiting;
        synchronized (pending) {
            connection = component;
            waiting = new ArrayList<>(pending);
            pending.clear();
        }
        for (Runnable task : waiting) {
            task.run();
        }
    }

    public void runOnService(Runnable task) {
        synchronized (pending) {
            if (connection == null) {
                pending.add(task);
                return;
            }
        }
        task.run();
    }

    /** The remote service is Google Play services, used whenever it is installed. */
    public boolean usesRemoteService() {
        return app.utils.serviceVersion() > 0;
    }

    public ServiceRequest createRequest(boolean background) {
        return new ServiceRequest(app.context.getPackageName(), background);
    }
}
