/*
 * Connects to the service with name, config and tag, passing a ValueSupplier bound to the handler
 * and a ResultCallback wrapping the caller's result.
 */
package app.dispatch

import android.util.Log
import app.service.ServiceBridge
import app.share.ValueSupplier
import scanner.ScannerResult

internal suspend fun quickStart(name: String, config: String, tag: String, p: PluginHandler, callback: ScannerResult) {
    val onStarted = ValueSupplier(p, 2)
    val error = ServiceBridge.connectWithParams(name, config, tag, onStarted, ResultCallback(4, callback, p)).exceptionOrNull()
    // A failure is only logged; no reply is sent from here.
    error?.let { Log.w("ServicePlugin", "quickStart failed: ${it.message}") }
}
