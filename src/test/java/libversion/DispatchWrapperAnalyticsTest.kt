/*
 * Tests DispatchWrapper built over analytics objects from faApp(). One test covers log lines by
 * channel and events forwarded to a connected remote. Another covers the path refresh interval and
 * the disabled app. A third covers consent decoding and the objects returned by get(). faLogs() is
 * compared as strings of a log level followed by the message.
 */
package libversion

import android.os.Bundle
import app.flutter.bridge.MultiAdapter
import app.tasks.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DispatchWrapperAnalyticsTest {
    private val app = faApp()

    @Test fun logsByChannelAndRoutesEvents() {
        val w = DispatchWrapper(app.logger, 0)
        // Index n runs from 0 to 7, and the argument list is 1..n. At n = 2, channel 2 logs "6 m2:
        // 1, 2", while the same channel at n = 6 is expected to log without its arguments.
        listOf(1, 4, 2, 5, 3, 0, 2, 5).forEachIndexed { n, i -> w.dispatchResult(i, "m$i", (1..n).toList(), n % 2 == 0, n > 6) }
        assertEquals(listOf("3 m1", "2 m4: 1", "6 m2: 1, 2", "5 m5: 1, 2, 3", "4 m3", "4 m0", "6 m2", "5 m5"), faLogs())
        val remote = app.service().remote
        faConnect(app)
        val b = Bundle()
        val client = DispatchWrapper(app.eventLogger, 3)
        client.logEvent("", "x", b)
        // A non-blank origin makes this wrapper throw, while the blank one above is accepted.
        assertThrows(IllegalStateException::class.java) { client.logEvent("o", "x", b) }
        DispatchWrapper(remote, 0).run { logEvent("", "ev", b); logEvent("app", "ev", b) }
        // The empty onWorker block runs before received is read, and the assertions rely on that
        // to see both events.
        app.onWorker {}
        // The blank-origin event arrives as origin auto with name _err, and a log line reports the
        // unknown AppId.
        assertEquals(listOf("logEvent auto _err $b", "logEvent app ev $b"), remote.received)
        assertEquals("6 AppId not known when logging event: ev", faLogs().last())
    }

    @Test fun refreshesPathOnlyAfterIntervalStrictlyPasses() {
        val w = DispatchWrapper(app, 0)
        val path = app.sessionState.lastPathTimestamp
        val b = Bundle().apply { putString("a", "1") }
        assertFalse(w.hasTimestamp() || w.shouldRefresh())
        app.onWorker { w.logPathEvent("home", b) }
        assertEquals("home?a=1", app.sessionState.pendingPath.value())
        assertTrue(w.hasTimestamp() && !w.shouldRefresh())
        var now: Long
        var refresh: Boolean
        do { // within one ms: elapsed == interval
            now = System.currentTimeMillis()
            path.set(now - 3600000)
            refresh = w.shouldRefresh()
        } while (now != System.currentTimeMillis())
        // Exactly 3600000 ms elapsed gives no refresh, while 3600001 ms does.
        assertFalse(refresh)
        path.set(now - 3600001)
        assertTrue(w.shouldRefresh())
        app.enabled = false
        app.onWorker { w.logPathEvent("away", b) }
        // With the app disabled, logPathEvent leaves the pending path as it was.
        assertEquals("home?a=1", app.sessionState.pendingPath.value())
    }

    @Test fun decodesConsentAndSuppliesParts() {
        // "1" maps to GRANTED and "0" to DENIED. Any other text, blank or null gives
        // UNINITIALIZED.
        assertEquals("GRANTED DENIED UNINITIALIZED UNINITIALIZED UNINITIALIZED UNINITIALIZED",
            listOf("1", "0", "2", "10", "", null).joinToString(" ") { "${DispatchWrapper.fromString(it).delegate}" })
        assertEquals("[Result: <Value: 5>]", DispatchWrapper(5, 9).toString())
        val ctx = app.context
        val f = DispatchWrapper(MultiAdapter(ctx, 0), 17).get() as transport.BackendContextFactory
        // The factory from get() keeps the context, and both of its time sources report kind 2.
        assertEquals(listOf(ctx, 2, 2), listOf(f.context, f.timeSource.kind, f.tickSource.kind))
        val r = object : reporting.Reporter {}
        assertSame(r, (DispatchWrapper(di.InstanceHolder(r), 18).get() as reporting.ReporterHandle).reporter)
        val h = DispatchWrapper(inject.ObjectProvider { ctx }, 0).get() as storage.EventDatabaseHelper
        assertEquals("com.google.android.datatransport.events", h.databaseName)
    }
}
