/*
 * Marks the service stopped: queries uptime, resets the start time and the saved active flag,
 * emits STOP, then replies true.
 */
package app.dispatch

import android.util.Log
import app.service.ConnectionStatus
import app.service.ProfileState
import app.service.ServiceBridge
import com.mivario.clashx.common.SavedParams
import scanner.ScannerResult

internal suspend fun stopService(p: PluginHandler, callback: ScannerResult) {
    // The returned value is not used; only a failure is logged.
    runCatching { ServiceBridge.queryUptime() }.exceptionOrNull()?.let { Log.w("ServicePlugin", "stopService failed: ${it.message}") }
    // These resets run even when the uptime query threw.
    ProfileState.startTime = 0L
    SavedParams.vpnActive = false
    // The tryEmit result is ignored, so the reply below is sent whether or not the status was
    // taken.
    ProfileState.status.tryEmit(ConnectionStatus.STOP)
    PluginHandler.replySuccess(callback, true)
}
