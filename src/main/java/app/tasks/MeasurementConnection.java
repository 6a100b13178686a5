package app.tasks;

/** A connection of the client's service side to the measurement service. */
public final class MeasurementConnection {
    public final AnalyticsService owner;

    public MeasurementConnection(AnalyticsService owner) {
        this.owner = owner;
    }
}
