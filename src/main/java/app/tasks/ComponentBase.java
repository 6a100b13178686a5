package app.tasks;

/**
 * A part of the analytics client that is created, then initialised once. A component of an upload
 * context is counted there when it is created and again when it is initialised.
 */
public class ComponentBase {
    public final Object owner;
    private volatile boolean initialized;

    public ComponentBase(Object owner) {
        this.owner = owner;
        if (owner instanceof AnalyticsContext) {
            ((AnalyticsContext) owner).componentsExpected++;
        }
    }

    public void initialize() {
        if (initialized) {
            throw new IllegalStateException("Can't initialize twice");
        }
        initialized = true;
        if (owner instanceof AnalyticsContext) {
            ((AnalyticsContext) owner).componentsInitialized++;
        }
    }

    public void checkReady() {
        if (!initialized) {
            throw new IllegalStateException("Not initialized");
        }
    }

    /** Throws IllegalStateException when the component is missing or not initialised yet. */
    static void check(ComponentBase component) {
        if (component == null) {
            throw new IllegalStateException("Component not created");
        }
        component.checkReady();
    }
}
