package app.tasks;

/** An upload component for data; the kind it is created with is not used. */
public final class DataController extends AnalyticsComponent {
    public DataController(AnalyticsContext context, int kind) {
        super(context);
    }
}
