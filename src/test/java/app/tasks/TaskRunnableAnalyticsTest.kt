/*
 * Tests TaskRunnable's analytics cases against an AnalyticsApp whose database starts with one raw
 * event. The top-level helpers build the app, read FA log lines as "priority message", connect the
 * measurement service and initialise uploads on the worker. onWorker posts a task to the app's
 * worker and waits for it, so work that must run there runs in order with the worker's own posts.
 * The tests cover the elapsed-time reset, upload start-up with stale trigger URIs pruned,
 * uploading with connection and trigger registration, moving to the background, and two value
 * holders.
 */
package app.tasks

import android.content.ComponentName
import android.database.DatabaseUtils.*
import android.os.SystemClock
import com.mivario.clashx.AppStart
import java.util.concurrent.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import work.WorkRunnable

fun faApp() = AnalyticsApp(ChannelSettings(RuntimeEnvironment.getApplication(), false))
fun faLogs() = ShadowLog.getLogsForTag("FA").map { "${it.type} ${it.msg}" }
/**
 * Kind 2 on a MeasurementConnection opens the connection to the app's service.
 */
fun faConnect(app: AnalyticsApp) = TaskRunnable(MeasurementConnection(app.service()), 2).run()
/**
 * The upload context is initialised on the worker before it is returned.
 */
fun faUpload(app: AnalyticsApp) = AnalyticsContext(app).also { app.onWorker(TaskRunnable(it, null)) }

// Runs task on the worker and waits, rethrowing what it threw.
fun AnalyticsApp.onWorker(task: Runnable) {
    // FutureTask with result 0 wraps the Runnable so that get can report what it threw.
    val f = FutureTask(task, 0)
    worker.post(f)
    // get waits at most 5 s; the ExecutionException is unwrapped so tests see the task's original
    // exception type and message.
    try { f.get(5, TimeUnit.SECONDS) } catch (e: ExecutionException) { throw e.cause!! }
}

@RunWith(RobolectricTestRunner::class)
class TaskRunnableAnalyticsTest {
    private val app = faApp()
    /**
     * One raw event is seeded so that the elapsed-time reset has a row to change.
     */
    private val db = EventStore(AnalyticsContext(app)).database.apply { execSQL("INSERT INTO raw_events VALUES ('a', 'e', 1, 5)") }

    @Test fun zeroesElapsedTimesAndLogsDatabaseErrors() {
        val zero = TaskRunnable(EventStore(AnalyticsContext(app)), 0)
        zero.run()
        assertEquals(0, longForQuery(db, "SELECT elapsed_time FROM raw_events", null))
        db.execSQL("DROP TABLE raw_events")
        zero.run()
        // With the table gone the reset fails, and it logs the failure at priority 6 (error)
        // instead of throwing.
        assertTrue(faLogs()[0].startsWith("6 Failed to remove elapsed times from raw events table: "))
    }

    @Test fun initialisesUploadDroppingStaleTriggerUris() {
        val now = System.currentTimeMillis()
        // 604800000 ms is seven days, so offsets of ±604860000 lie a minute beyond seven days and
        // are deleted, while ±604740000 lie a minute inside and stay.
        for (t in listOf(-604860000, -604740000, 604740000, 604860000)) db.execSQL("INSERT INTO trigger_uris VALUES ('a', 'u', ?)", arrayOf(now + t))
        val ctx = faUpload(app)
        assertTrue(ctx.initialized.get())
        assertEquals(listOf(1L), ctx.uploads)
        assertEquals("-604740000,604740000", stringForQuery(db, "SELECT group_concat(timestamp_millis - $now) FROM trigger_uris", null))
        // Priority 2 is verbose, and the deleted count of 2 matches the two rows outside the
        // window.
        assertTrue("2 Deleted stale trigger uris. rowsDeleted: 2" in faLogs())
        val first = ctx.uploadState.startTime.get()
        assertTrue(first >= now)
        Thread.sleep(5)
        // A second initialisation 5 ms later keeps the first start time.
        assertEquals(first, faUpload(app).uploadState.startTime.get())
    }

    @Test fun uploadsConnectsAndRegistersTrigger() {
        val ctx = faUpload(app)
        // Running the upload controller with true records a second upload.
        app.onWorker(TaskRunnable(ctx.uploadController, true))
        assertEquals(listOf(1L, 1L), ctx.uploads)
        TaskRunnable(app.uploadScheduler, 6).run()
        // Kind 6 schedules an upload 5000 ms ahead.
        assertEquals(listOf(5000L), app.uploadScheduler.scheduledDelays)
        val service = app.service()
        app.eventLogger.logEvent("o", "n", null)
        faConnect(app)
        assertEquals(ComponentName(app.context, "com.google.android.gms.measurement.AppMeasurementService"), service.connection)
        // An event logged before the connection is delivered to the service once it connects.
        assertEquals(listOf("logEvent o n null"), service.remote.received)
        var earlierRan = false
        val earlier = TriggerTask { earlierRan = true }
        app.eventLogger.triggerTask = earlier
        // Kind 7 replaces the earlier trigger task, which then does nothing when run, and the
        // trigger for the package is registered on another thread.
        app.onWorker(TaskRunnable(app, 7))
        earlier.run()
        assertFalse(earlierRan)
        assertTrue(AppStart.waitFor({ "registerTrigger com.mivario.clashx" in service.remote.received }, 5000))
        // Kind 3 disconnects; the empty worker task then waits until earlier worker posts have
        // run, so the cleared connection can be checked.
        TaskRunnable(WorkRunnable(MeasurementConnection(service), null, 0, false), 3).run()
        app.onWorker {}
        assertNull(service.connection)
    }

    @Test fun goingToBackgroundSchedulesUploadOnlyWithFlag() {
        val timer = app.sessionTracker()
        faConnect(app)
        // The deadline is 3000 ms from now, so when the timeout runs it records 3000 ms of
        // engagement.
        val background = TaskRunnable(BackgroundTransition(timer, SystemClock.elapsedRealtime() + 3000, 9L), 4)
        app.onWorker(background)
        assertTrue(app.sessionState.background.get() && timer.tracker.backgrounded)
        timer.timeout.run()
        assertEquals(3000, timer.engagedMillis)
        assertEquals(listOf("appBackgrounded com.mivario.clashx"), app.service().remote.received)
        // Priority 4 is info.
        assertEquals("4 Application going to the background", faLogs()[0])
        FeatureFlags.sgtmUpload.value.set(true)
        app.onWorker(background)
        app.settings.sgtmConfig = "x,com.mivario.clashx"
        app.onWorker(background)
        FeatureFlags.sgtmUpload.value.set(false)
        // With the flag off the first run scheduled at 5000 ms; of the two runs with the flag on,
        // only one added a schedule, at 1000 ms. The flag is shared, so it is turned off again
        // before this check.
        assertEquals(listOf(5000L, 1000L), app.uploadScheduler.scheduledDelays)
    }

    @Test fun recordAndSnapshotHoldTheirValues() {
        val r = EventRecord("a", 5L, "o")
        val s = ConfigSnapshot(1L, 2L, true, null)
        // EventRecord defaults debugMode to false and sessionId and eventId to 0.
        assertEquals(listOf("a", "o", 5L, false, 0L, 0L, 1L, 2L, true),
            listOf(r.appId, r.origin, r.timestampMillis, r.debugMode, r.sessionId, r.eventId, s.timestampMillis, s.durationMillis, s.enabled))
    }
}
