/*
 * Handles a clear call: forwards its argument if there is one, resets profile state, then replies
 * success with an empty string.
 */
package app.dispatch

import app.service.ProfileState
import app.service.ServiceBridge
import scanner.MethodCallResult
import scanner.ScannerResult

internal suspend fun clearState(call: MethodCallResult, callback: ScannerResult) {
    // A null argument becomes empty and is then skipped just like a blank one.
    val data = call.arguments as String? ?: ""
    if (!data.isBlank()) {
        ServiceBridge.sendRequest(data)
    }
    ProfileState.clear()
    PluginHandler.replySuccess(callback, "")
}
