package app.tasks;

import android.os.Bundle;

/** Sends events and user properties to the measurement service; they wait there until it is connected. */
public final class EventLogger extends AnalyticsComponent {
    // The trigger registration last started; a new one cancels it.
    public volatile TriggerTask triggerTask;

    public EventLogger(AnalyticsApp app) {
        super(app);
    }

    public void logEvent(String origin, String name, Bundle params) {
        send("logEvent " + origin + " " + name + " " + params);
    }

    public void logEvent(long timeMillis, long elapsedRealtime, Bundle params, String origin, String name) {
        send("logEvent " + origin + " " + name + " " + params + " at " + timeMillis + " elapsed " + elapsedRealtime);
    }

    public void setProperty(long timeMillis, Object value, String origin, String name) {
        send("setProperty " + origin + " " + name + "=" + value + " at " + timeMillis);
    }

    void send(String call) {
        AnalyticsService service = app.service();
        service.runOnService(() -> service.remote.received.add(call));
    }
}
