/*
 * When run, this task appends one text line to the received list of the wrapper's delegate, which
 * it casts to MeasurementService.
 */
package app.tasks;

import android.os.Bundle;

import libversion.DispatchWrapper;

/** Records an event with the measurement service that the wrapper's delegate is. */
public final class LogEventTask implements Runnable {
    private final DispatchWrapper wrapper;
    private final String origin;
    private final String name;
    private final Bundle params;

    public LogEventTask(DispatchWrapper wrapper, String origin, String name, Bundle params) {
        this.wrapper = wrapper;
        this.origin = origin;
        this.name = name;
        this.params = params;
    }

    /**
     * The line is "logEvent", origin, name and the Bundle's toString, joined by single spaces.
     */
    @Override
    public void run() {
        ((MeasurementService) wrapper.delegate).received.add("logEvent " + origin + " " + name + " " + params);
    }
}
