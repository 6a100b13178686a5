/*
 * Builds the whole client in its constructor, where each component is created and then immediately
 * initialised through init. The order matters: settings come first, and the worker is also exposed
 * as scheduler before AnalyticsService is built, because that constructor reads app.scheduler. The
 * tracker comes last and is reachable only through sessionTracker. Every check and require method
 * is the same call to ComponentBase.check.
 */
package app.tasks;

import android.content.Context;

import time.Clock;

/** The analytics client of one app: its context, settings and components, all created and initialised up front. */
public final class AnalyticsApp {
    public final Context context;
    public final Clock clock = new Clock();
    // One settings object, read as settings or as config.
    public final AppSettings settings;
    public final AppSettings config;
    public final BackgroundWorker worker;
    public final Scheduler scheduler;
    public final AppLogger logger;
    public final SessionState sessionState;
    public final AppUtils utils;
    public final EventLogger eventLogger;
    public final UploadTrigger uploadScheduler;
    private final AnalyticsService service;
    private final ActivityTracker tracker;
    // Collection is on unless turned off; a disabled app records no sessions or paths.
    public volatile boolean enabled = true;

    public AnalyticsApp(ChannelSettings params) {
        context = params.context;
        settings = config = new AppSettings(params.serviceSide);
        worker = init(new BackgroundWorker(this));
        scheduler = worker;
        logger = init(new AppLogger(this));
        sessionState = init(new SessionState(this));
        utils = init(new AppUtils(this));
        service = init(new AnalyticsService(this));
        eventLogger = init(new EventLogger(this));
        uploadScheduler = init(new UploadTrigger(this));
        tracker = init(new ActivityTracker(this));
    }

    /**
     * Returns the component after initialising it. Passing a component that is already initialised
     * throws, because initialize allows only one call.
     */
    private static <T extends ComponentBase> T init(T component) {
        component.initialize();
        return component;
    }

    public AnalyticsService service() {
        return service;
    }

    /**
     * The tracker itself stays private, so only its session timer is exposed.
     */
    public SessionTimer sessionTracker() {
        return tracker.sessionTimer;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isDisabled() {
        return !enabled;
    }

    // Each check throws IllegalStateException when the component is missing or not initialised.

    public static void checkInitialized(ComponentBase component) {
        ComponentBase.check(component);
    }

    public static void checkPrepared(ComponentBase component) {
        ComponentBase.check(component);
    }

    public static void checkActive(ComponentBase component) {
        ComponentBase.check(component);
    }

    public static void checkAvailable(ComponentBase component) {
        ComponentBase.check(component);
    }

    public static void requireInitialized(ComponentBase component) {
        ComponentBase.check(component);
    }

    public static void requireStoreInitialized(ComponentBase component) {
        ComponentBase.check(component);
    }

    public static void checkSessionState(ComponentBase component) {
        ComponentBase.check(component);
    }

    public static void checkLogger(ComponentBase component) {
        ComponentBase.check(component);
    }

    public static void checkEventLogger(ComponentBase component) {
        ComponentBase.check(component);
    }
}
