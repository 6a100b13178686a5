/*
 * Opens a service connection for the action, handing the caller's result over inside a
 * ResultCallback.
 */
package app.dispatch

import android.util.Log
import app.service.ServiceBridge
import scanner.ScannerResult

internal suspend fun invokeAction(action: String, p: PluginHandler, callback: ScannerResult) {
    val error = ServiceBridge.connectWithCallback(action, ResultCallback(3, callback, p)).exceptionOrNull()
    // A failed Result is only logged; this function sends no reply itself.
    error?.let { Log.w("ServicePlugin", "invokeAction failed: ${it.message}") }
}
