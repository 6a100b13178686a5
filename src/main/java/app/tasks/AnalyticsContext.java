package app.tasks;

import android.database.DatabaseUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import time.Clock;

/**
 * The upload side of an analytics app. TaskRunnable kind 5 builds its components on the worker and
 * then marks it initialised. Uploads go nowhere: each one asked for records how many raw events were
 * pending.
 */
public final class AnalyticsContext {
    public final AnalyticsApp app;
    public final ConfigProvider metadata = new ConfigProvider();
    public final AtomicBoolean initialized = new AtomicBoolean();
    public final List<Long> uploads = Collections.synchronizedList(new ArrayList<>());
    // Upload components created and initialised so far; kind 5 compares the two.
    public int componentsExpected;
    public int componentsInitialized;
    public UploadHelper helper;
    public EventStore eventStore;
    public UploadState uploadState;
    public UploadLock uploadLock;
    public DataController dataController;
    public EventController eventController;
    public UploadController uploadController;

    public AnalyticsContext(AnalyticsApp app) {
        this.app = app;
    }

    public BackgroundWorker worker() {
        return app.worker;
    }

    public AppSettings settings() {
        return app.settings;
    }

    public AppLogger logger() {
        return app.logger;
    }

    public Clock clock() {
        return app.clock;
    }

    public void ensureWorkerThread() {
        worker().checkOnWorkerThread();
    }

    public void checkStarted() {
        if (!initialized.get()) {
            throw new IllegalStateException("UploadController is not initialized");
        }
    }

    public void ensureInitialized() {
        checkStarted();
    }

    public void uploadPending() {
        ensureWorkerThread();
        checkStarted();
        uploads.add(DatabaseUtils.queryNumEntries(eventStore.getDatabase(), "raw_events"));
    }

    /** Throws IllegalStateException when the component is missing or not initialised. */
    public static void checkComponent(ComponentBase component) {
        ComponentBase.check(component);
    }
}
