package reporting;

/** Holds the reporter it is given. */
public final class ReporterHandle {
    public final Reporter reporter;

    public ReporterHandle(Reporter reporter) {
        this.reporter = reporter;
    }
}
