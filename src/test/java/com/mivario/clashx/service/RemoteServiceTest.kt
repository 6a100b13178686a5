/*
 * Drives RemoteService through the IRemoteInterface that its onBind returns. Each effect is
 * observed through Core's JSON settings and metrics, the State events flow and runTime, and
 * Robolectric's NotificationManager shadow. The service is built anew for each test instance,
 * while Core and State are read statically. Asynchronous results are polled with AppStart.waitFor
 * and a timeout in milliseconds.
 */
package com.mivario.clashx.service

import android.app.NotificationManager
import android.content.Intent
import com.mivario.clashx.AppStart
import com.mivario.clashx.core.Core
import com.mivario.clashx.service.models.VpnOptions
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONObject
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.util.concurrent.CopyOnWriteArrayList

@RunWith(RobolectricTestRunner::class)
class RemoteServiceTest {
    private val app = RuntimeEnvironment.getApplication()
    private val remote = Robolectric.buildService(RemoteService::class.java).create().get().onBind(Intent()) as IRemoteInterface

    /**
     * Core.settings is a JSON object string, and getBoolean throws if the key is absent.
     */
    private fun suspended() = JSONObject(Core.settings).getBoolean("suspended")

    @Test fun wakeUpHooksTheCoreMessagesAndSuspendsTheCoreWhileTheScreenIsOff() {
        val events = CopyOnWriteArrayList<String>()
        // With Unconfined dispatch, the collector runs on the calling thread up to its first
        // suspension, so it is already subscribed when wakeUp and eventSent emit.
        val collector = GlobalScope.launch(Dispatchers.Unconfined) { State.events.collect { events += it } }
        remote.wakeUp()
        assertEquals(0, (Core.listener as ServiceDispatcher).kind)
        remote.eventSent("ping")
        assertEquals("ping", JSONObject(events.last()).getString("message"))
        collector.cancel()
        // The broadcast is resent on every poll, so a receiver that registers after the first poll
        // still gets one.
        assertTrue(AppStart.waitFor({ app.sendBroadcast(Intent(Intent.ACTION_SCREEN_OFF)); suspended() }, 5000))
        assertTrue(AppStart.waitFor({ app.sendBroadcast(Intent(Intent.ACTION_SCREEN_ON)); !suspended() }, 5000))
    }

    @Test fun boundVpnServiceRunsItsCallbacksUntilUnbound() {
        // Only a positive return is checked here; the start itself finishes in the background and
        // is polled below.
        assertTrue(remote.quickBeforeStart(VpnOptions("10.1.0.2/24", "9.9.9.9", 1280), 0) > 0)
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        // Start counts as done once runTime is nonzero and notification id 1 is posted, and both
        // may lag the call.
        assertTrue(AppStart.waitFor({ State.runTime != 0L && notifications.getNotification(1) != null }, 10_000))
        // Robolectric cannot build the interface, so the descriptor callback runs as configureService calls it.
        assertTrue(ShadowLog.getLogsForTag("FlVpnService").any { it.msg == "establish failed" })
        // The dispatcher is invoked by hand with 5, which must show up as the tun entry of
        // Core.metrics.
        VpnServiceDispatcher(Robolectric.buildService(FlVpnService::class.java).get(), 0).invoke(5)
        assertEquals(5, JSONObject(Core.metrics).getInt("tun"))
        remote.quickBeforeStop(0)
        assertTrue(AppStart.waitFor({ State.runTime == 0L && notifications.getNotification(1) == null }, 10_000))
        // After the stop, the tun entry is expected back at -1.
        assertEquals(-1, JSONObject(Core.metrics).getInt("tun"))
    }

    @Test fun vpnStoppedAtOnceAfterItsStartEndsStopped() {
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        // Eight start and stop pairs are issued with no wait between them, to check that a stop
        // sent right after its start still wins.
        repeat(8) {
            remote.quickBeforeStart(VpnOptions("10.1.0.2/24", "9.9.9.9", 1280), 0); remote.quickBeforeStop(0)
            // The condition is never true, so this is a 1500 ms wait whose false result is
            // ignored.
            AppStart.waitFor({ false }, 1500)
            assertNull("pair $it", notifications.getNotification(1))
            assertEquals(0L, State.runTime)
        }
    }
}
