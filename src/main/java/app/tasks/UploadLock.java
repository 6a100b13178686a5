package app.tasks;

/** An upload component that guards uploads; it has no state of its own here. */
public final class UploadLock extends AnalyticsComponent {
    public UploadLock(AnalyticsContext context) {
        super(context);
    }
}
