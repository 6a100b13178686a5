package app.dispatch

import android.util.Log
import app.service.ServiceBridge
import app.share.ValueSupplier
import scanner.ScannerResult

internal suspend fun quickStart(name: String, config: String, tag: String, p: PluginHandler, callback: ScannerResult) {
    val s = ValueSupplier(p, 2)
    // A failed connect is only logged; no exception leaves this function from it.
    val r = ServiceBridge.connectWithParams(name, config, tag, s, ResultCallback(4, callback, p)).exceptionOrNull()
    r?.let { Log.w("ServicePlugin", "quickStart failed: ${it.message}") }
}
