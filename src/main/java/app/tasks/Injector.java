package app.tasks;

/** The process-wide injector, created on first use. */
public final class Injector {
    private static Injector instance;

    private Injector() {
    }

    public static synchronized Injector instance() {
        if (instance == null) {
            instance = new Injector();
        }
        return instance;
    }
}
