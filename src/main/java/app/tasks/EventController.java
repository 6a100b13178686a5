package app.tasks;

/** An upload component for events; it has no state of its own here. */
public final class EventController extends AnalyticsComponent {
    public EventController(AnalyticsContext context) {
        super(context);
    }
}
