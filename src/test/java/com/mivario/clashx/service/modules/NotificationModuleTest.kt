/*
 * Checks the VPN foreground notification. Once the VPN starts, it is posted as id 1 on a
 * low-importance "vpn_service" channel. Its title and server line follow the latest
 * NotificationParams, whether they are sent through ServiceBridge or written to
 * State.notificationParamsFlow. It is removed when the VPN stops or FlVpnService is unbound. Each
 * check polls for up to ten seconds, because posting happens asynchronously.
 */
package com.mivario.clashx.service.modules

import android.app.Notification.*
import android.app.NotificationManager
import android.content.Intent
import android.content.pm.ServiceInfo
import app.service.*
import com.mivario.clashx.AppStart
import com.mivario.clashx.common.GlobalState
import com.mivario.clashx.service.FlVpnService
import com.mivario.clashx.service.State
import com.mivario.clashx.service.models.NotificationParams
import kotlinx.coroutines.flow.update
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NotificationModuleTest {
    private val manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java)!!
    private fun waitFor(cond: () -> Boolean) = assertTrue(AppStart.waitFor({ cond() }, 10_000))
    private fun posted() = shadowOf(manager).getNotification(1)
    private fun shows(text: String) = waitFor {
        // Title and text are joined as "title: text", and the whole string must match: the
        // expected line, a newline, then up and down rates that each start with a digit and end in
        // "/с". text is pasted into the regex unescaped, so it must hold no regex metacharacters.
        posted()?.extras?.run { "${getCharSequence(EXTRA_TITLE)}: ${getCharSequence(EXTRA_TEXT)}" }.orEmpty().matches(Regex("$text\n↑ \\d.*/с   ↓ \\d.*/с"))
    }
    private fun vpn(start: Boolean) {
        val job = GlobalState.launch(if (start) StartTileAction(2, null) else StopTileAction(2, null))
        // The helper returns only after the launched action's job has completed.
        waitFor { job.isCompleted }
    }
    private fun params(title: String, content: String) =
        GlobalState.launch { ServiceBridge.showNotification(NotificationParams(title, content, "Стоп")) }

    @Test
    fun vpnStartShowsNotificationThatFollowsParamsUntilStop() {
        // Stopping first clears any VPN left running, and the params are set while stopped, so the
        // first post must already carry them.
        vpn(false)
        params("ClashX", "Сервер A\nвторая строка")
        vpn(true)
        waitFor { manager.getNotificationChannel("vpn_service") != null }
        val channel = manager.getNotificationChannel("vpn_service")
        assertEquals(listOf(NotificationManager.IMPORTANCE_LOW, "VPN"), listOf(channel.importance, channel.name))
        // Only the first line of the two-line content is expected as the server line.
        shows("ClashX: Сервер A")
        assertEquals("Стоп", posted().actions[0].title)
        params("ClashX 2", "Сервер B")
        shows("ClashX 2: Сервер B")
        vpn(false)
        waitFor { posted() == null }
    }

    @Test
    fun foregroundTitleAndServerRules() {
        val vpn = Robolectric.buildService(FlVpnService::class.java).create().get()
        vpn.onBind(Intent())
        waitFor { shadowOf(vpn).lastForegroundNotificationId == 1 }
        assertEquals(ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE, vpn.foregroundServiceType)
        // With a blank title, the notification is expected to use VrumVPN and show the trimmed
        // server, not the content.
        State.notificationParamsFlow.update { NotificationParams(title = " ", content = "x", server = " Сервер C ") }
        shows("VrumVPN: Сервер C")
        vpn.onUnbind(Intent())
        waitFor { posted() == null && shadowOf(vpn).notificationShouldRemoved }
        // Resetting the flow keeps these params from reaching later tests.
        State.notificationParamsFlow.value = NotificationParams()
    }
}
