package hooks;

/** Marks a task that runs at startup. */
public final class StartupHook {
}
