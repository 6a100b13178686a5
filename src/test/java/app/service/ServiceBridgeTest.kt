/*
 * Tests the bridge to the VPN service under Robolectric, driving ServiceBridge's suspend calls
 * through the call helper while the main looper is pumped. The first test checks that start binds
 * at most once and that settings, metrics, requests, messages, traffic and snapshot come back as
 * sent. The second checks start, stop and the run limit. The third checks status parsing and that
 * only the owner's token release waits on the core. Core and State are process-wide, so values
 * such as the reload count are compared with what was there before.
 */
package app.service

import com.mivario.clashx.AppStart
import com.mivario.clashx.common.GlobalState
import com.mivario.clashx.core.Core
import com.mivario.clashx.service.ServiceDispatcher
import com.mivario.clashx.service.State
import com.mivario.clashx.service.models.VpnOptions
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.CountDownLatch
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class ServiceBridgeTest {
    /** Runs a call off the main thread while the main looper delivers the binding. */
    private fun <T> call(block: suspend () -> T): T {
        // GlobalScope.async runs the block off the calling thread, so the binding can still be
        // delivered on the main looper.
        val result = kotlinx.coroutines.GlobalScope.async { block() }
        // waitFor pumps the main looper every 10 ms for up to 10 s; runBlocking is reached only
        // once the result is complete, so await returns at once and rethrows anything the block
        // threw.
        assertTrue(AppStart.waitFor({ result.isCompleted }, 10_000))
        return runBlocking { result.await() }
    }

    private val vpn = VpnOptions("10.0.0.2/24", "1.1.1.1", 1400)

    @Test fun startBindsOnceAndTheServiceReportsWhatItWasSent() {
        ServiceBridge.start()
        ServiceBridge.start()
        // Two start calls in a row must leave no more than one bound connection.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).boundServiceConnections.size <= 1)
        // No service call is made until Core.listener has become a ServiceDispatcher.
        assertTrue(AppStart.waitFor({ Core.listener is ServiceDispatcher }, 10_000))
        call { ServiceBridge.setEnabled(true) }
        assertTrue(JSONObject(call { ServiceBridge.fetchSettings() }).getBoolean("enabled"))
        // The count is read first and compared after one reload, so 3 before must give 4 after,
        // whatever earlier tests did.
        val reloads = JSONObject(call { ServiceBridge.fetchMetrics() }).getInt("reloads")
        call { ServiceBridge.sendRequest("r1"); ServiceBridge.reload() }
        val metrics = JSONObject(call { ServiceBridge.fetchMetrics() })
        // Only the last entry of the requests array is checked, since the array may already hold
        // requests from earlier calls.
        assertEquals("r1", metrics.getJSONArray("requests").let { it.getString(it.length() - 1) })
        assertEquals(reloads + 1, metrics.getInt("reloads"))
        call { ServiceBridge.sendMessage("hello") }
        assertEquals("hello", call { ServiceBridge.fetchStatus() }!!.message)
        assertEquals(Core.traffic, call { ServiceBridge.fetchTraffic() })
        assertEquals(Core.snapshot, call { ServiceBridge.fetchSnapshot() })
    }

    @Test fun startVpnGivesTheStartTimeTheStatusReportsUntilStoppedOrTheLimit() {
        val startedAt = call { ServiceBridge.startVpn(vpn, 0) }
        val status = call { ServiceBridge.fetchStatus() }!!
        // The status must carry START and exactly the start time that startVpn returned.
        assertEquals(listOf("START", startedAt), listOf(status.state, status.startedAt))
        assertTrue(startedAt > 0 && call { ServiceBridge.queryUptime() } >= 0)
        call { ServiceBridge.stopVpn() }
        assertEquals("STOP", call { ServiceBridge.fetchStatus() }!!.state)
        // Once stopped, uptime reads 0 rather than the last running value.
        assertEquals(0L, call { ServiceBridge.queryUptime() })
        // With a limit of 1 the session ends on its own: within 5 s Core's status must read STOP
        // and State.runTime must be back to 0.
        assertTrue(call { ServiceBridge.startVpn(vpn, 1) } > 0)
        assertTrue(AppStart.waitFor({ JSONObject(Core.status).getString("state") == "STOP" && State.runTime == 0L }, 5000))
    }

    @Test fun statusParsingAndPendingTokenReleasedOnlyByItsOwner() {
        val parse = ServiceBridge::class.java.getDeclaredMethod("parseStatus", String::class.java).apply { isAccessible = true }
        // parseStatus is private and is reached by reflection; null, empty, truncated JSON and a
        // blank state all give null.
        for (bad in listOf(null, "", "{", """{"state":" "}""")) assertNull(parse.invoke(ServiceBridge, bad))
        // A state on its own is enough, and the other fields default to 0, "" and 0.
        assertEquals(AppConnectionEventStore("START", 0, "", 0), parse.invoke(ServiceBridge, """{"state":"START"}"""))
        val owner = Any()
        var loaded = ""
        call { ServiceBridge.swapPending({ loaded = it }, owner) }
        assertEquals(Core.status, JSONObject(loaded).getString("status"))
        val busy = CountDownLatch(1)
        val done = CountDownLatch(1)
        // This thread holds Core's monitor until done is counted down.
        thread { synchronized(Core) { busy.countDown(); done.await() } } // a reload waits for the busy core
        try {
            busy.await()
            // A release by a different owner finishes even while the core is held.
            val other = GlobalState.launch { ServiceBridge.releaseIfMatch(Any()) }
            assertTrue(AppStart.waitFor({ other.isCompleted }, 5000))
            val own = GlobalState.launch { ServiceBridge.releaseIfMatch(owner) }
            // The owner's release is still waiting after 300 ms, so it must be blocked on the held
            // core.
            assertFalse(AppStart.waitFor({ own.isCompleted }, 300))
            done.countDown()
            assertTrue(AppStart.waitFor({ own.isCompleted }, 5000))
        } finally {
            // Counting down again in finally frees the holding thread if an assertion failed
            // first; a latch already at zero ignores it.
            done.countDown()
        }
    }
}
