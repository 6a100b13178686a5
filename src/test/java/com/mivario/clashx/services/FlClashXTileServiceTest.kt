/*
 * Checks the quick settings tile. Its state and subtitle follow whether ProfileState has a profile
 * and the connection status, and onClick toggles the VPN, subject to a debounce measured on
 * Robolectric's system clock. Before each test, the VPN is stopped, Core's private profile field
 * is overwritten by reflection, the last click time is zeroed and the tile is re-added. Listening
 * is restarted whenever the tile must re-read the profile, and changes made while the tile is not
 * listening are expected not to reach it.
 */
package com.mivario.clashx.services

import android.os.Looper
import app.service.*
import app.service.ConnectionStatus.*
import com.mivario.clashx.AppStart
import com.mivario.clashx.common.GlobalState
import com.mivario.clashx.core.Core
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class FlClashXTileServiceTest {
    private val tile = Robolectric.buildService(FlClashXTileService::class.java).create().get()
    private val qs get() = tile.qsTile

    private fun waitFor(cond: () -> Boolean) = assertTrue(AppStart.waitFor({ cond() }, 10_000))
    private fun shows(state: Int, subtitle: String) = waitFor { qs.state == state && qs.subtitle == subtitle }
    /**
     * The clock is advanced before each click, and 1000 ms clears the debounce. Traced from the
     * last accepted click, a click at 499 ms is dropped and one at 500 ms is taken.
     */
    private fun click(after: Long = 1000) = ShadowSystemClock.advanceBy(Duration.ofMillis(after)).also { tile.onClick() }
    private fun vpn(start: Boolean) {
        val job = GlobalState.launch(if (start) StartTileAction(2, null) else StopTileAction(2, null))
        waitFor { job.isCompleted }
        // Idling the main looper runs the tile updates posted there before qs is checked.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun listen(profile: Boolean) {
        tile.onStopListening(); tile.onStartListening()
        waitFor { ProfileState.hasProfile() == profile }
    }

    private fun profile() {
        // Connecting fills Core.snapshot. Listening is then restarted so the tile picks up the
        // profile and shows the off state.
        GlobalState.launch { ServiceBridge.connectWithParams("cfg", "tok", "1.2.3.4", null, null) }
        waitFor { Core.snapshot.isNotEmpty() }
        listen(true)
        shows(1, "Выкл")
    }

    @Before
    fun freshCore() {
        // The core stand-in and the debounce outlive tests in this JVM.
        vpn(false)
        // listen(false) then waits until ProfileState reports no profile.
        Core::class.java.getDeclaredField("profile").apply { isAccessible = true }.set(null, "")
        // Zeroing the last click time lets a test's first click through the debounce.
        FlClashXTileService.lastClickTime = 0
        tile.onTileAdded()
        listen(false)
    }

    @Test
    fun tileFollowsProfileAndStatusAndTogglesVpn() {
        shows(0, "Нет профиля")
        click()
        assertEquals(0, qs.state)
        profile()
        click()
        assertEquals(2, qs.state)
        shows(2, "Защищено")
        // This click comes with no clock advance after an accepted one, so it falls inside the
        // debounce and the state stays 2.
        click(0)
        assertEquals(2, qs.state)
        click()
        shows(1, "Выкл")
        tile.onStopListening()
        // The VPN starts while the tile is not listening, so the subtitle keeps Выкл until
        // onStartListening.
        vpn(true)
        assertEquals("Выкл", qs.subtitle)
        tile.onStartListening()
        shows(2, "Защищено")
        runCatching { tile.onDestroy() } // ShadowService.onDestroy rejects a TileService
        // After onDestroy the tile no longer follows the status, so stopping leaves Защищено.
        vpn(false)
        assertEquals("Защищено", qs.subtitle)
    }

    @Test
    fun subtitleAndClickRules() {
        profile()
        val prefs = GlobalState.application.getSharedPreferences("FlutterSharedPreferences", 0)
        // While connected, a non-blank stored subtitle replaces Защищено. The blank one stored
        // below falls back to the default texts.
        prefs.edit().putString("flutter.vrum_tile_subtitle", "Москва").commit()
        click()
        shows(2, "Москва")
        click(499)
        assertEquals(2, qs.state)
        prefs.edit().putString("flutter.vrum_tile_subtitle", " ").commit()
        ProfileState.status.tryEmit(PENDING)
        shows(2, "Подключение…")
        // At 500 ms since the accepted click this passes the debounce, and it is dropped only
        // because the status is PENDING. The click(0) below is taken once the status is START.
        click(1)
        assertEquals(2, qs.state)
        ProfileState.status.tryEmit(START)
        shows(2, "Защищено")
        click(0)
        assertEquals(1, qs.state)
        shows(1, "Выкл")
    }

    @Test
    fun panelOpenedWhileStartIsPendingKeepsItAndDropsClicks() {
        profile()
        ProfileState.status.tryEmit(PENDING)
        // Reopening the panel during PENDING must keep the pending state, and neither the click
        // nor a further second of waiting may change it.
        listen(true)
        click()
        AppStart.waitFor({ false }, 1000)
        shows(2, "Подключение…")
    }
}
