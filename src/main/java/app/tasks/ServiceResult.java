package app.tasks;

/** A result the measurement service is asked about. */
public final class ServiceResult {
}
