/*
 * Tests analytics session handling and consent strings through MultiAdapter on a fixture app,
 * running session work through onWorker. A foreground check starts a session whose id is the last
 * activity time in seconds, and a later updateSession either keeps it or renews it depending on
 * how much time has passed. When the process is in the background, the session start stays
 * pending. Consent renders as one digit per consent type, built from an EnumMap and from numeric
 * codes.
 */
package app.flutter.bridge

import android.app.ActivityManager
import android.app.ActivityManager.RunningAppProcessInfo
import android.os.SystemClock
import app.tasks.*
import common.ConsentSource
import java.util.EnumMap
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class MultiAdapterAnalyticsTest {
    private val app = faApp()
    private val state = app.sessionState
    private val m = MultiAdapter(faUpload(app), 0)

    @Test fun renewsForegroundSessionOnlyAfterExpiry() {
        faConnect(app)
        val received = app.service().remote.received
        app.onWorker { m.checkForegroundSession() }
        val t = state.lastActivityTime.get()
        // The session id is the activity time in whole seconds; for example, 1_700_000_123_456 ms
        // gives 1_700_000_123.
        val sid = t / 1000
        assertEquals(sid, state.sessionId.get())
        assertEquals(listOf("setProperty auto _sid=$sid at $t", "logEvent auto _s Bundle[{_sid=$sid}] at $t elapsed ${SystemClock.elapsedRealtime()}"), received)
        // 1_800_000 ms (30 minutes) after the start, the same session is kept.
        app.onWorker { m.updateSession(t + 1800000, 5) }
        assertEquals(sid, state.sessionId.get())
        state.pendingReferrer.set("ref")
        // 3_600_001 ms after the start, a new session begins with id t2/1000; drop(4) skips the
        // earlier messages so only the _ssr event carrying the pending referrer is checked.
        val t2 = t + 3600001
        app.onWorker { m.updateSession(t2, 7) }
        assertEquals(t2 / 1000, state.sessionId.get())
        assertEquals(listOf("logEvent auto _ssr Bundle[{_ffr=ref}] at $t2 elapsed 7"), received.drop(4))
    }

    @Test fun backgroundLeavesSessionStartPending() {
        // With importance 400 for this process, the check does not start a session.
        val info = RunningAppProcessInfo().apply { pid = android.os.Process.myPid(); importance = 400 }
        shadowOf(app.context.getSystemService(ActivityManager::class.java)).setProcesses(listOf(info))
        app.onWorker { m.checkForegroundSession() }
        assertTrue(state.startPending.get() && state.sessionId.get() == 0L)
        app.onWorker { m.updateSession(12_345_678L, 1) }
        // updateSession then starts the session: 12_345_678 ms gives id 12_345.
        assertEquals(12_345L, state.sessionId.get())
        val logs = MultiAdapter(ChannelSettings(app.context, false), app)
        assertFalse(logs.isDebugLoggable)
        // isDebugLoggable follows Android's loggable level for tag FA.
        ShadowLog.setLoggable("FA", 3)
        assertTrue(logs.isDebugLoggable)
    }

    @Test fun buildsConsentStringFromMapAndCodes() {
        val map = EnumMap(mapOf(ConsentType.AD_STORAGE to ConsentSource.API))
        val consent = MultiAdapter(map)
        map[ConsentType.AD_STORAGE] = ConsentSource.TCF
        assertEquals("11000", consent.toString())
        consent.setConsentSource(ConsentType.AD_STORAGE, ConsentSource.MANIFEST)
        // Each pair gives a code and the digit expected at AD_USER_DATA's position; for example,
        // -30 gives '4' and 10 gives '0'.
        for ((code, c) in listOf(-20 to '1', 0 to '1', -30 to '4', -10 to '2', 30 to '3', 10 to '0', -1 to '0')) {
            consent.setConsentFromCode(ConsentType.AD_USER_DATA, code)
            assertEquals("code $code", "120${c}0", consent.toString())
        }
    }
}
