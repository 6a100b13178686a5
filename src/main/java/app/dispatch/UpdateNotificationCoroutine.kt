/*
 * Shows a notification built from the given parameters, then replies true.
 */
package app.dispatch

import android.util.Log
import app.service.ServiceBridge
import com.mivario.clashx.service.models.NotificationParams
import scanner.ScannerResult

internal suspend fun updateNotificationParams(p: NotificationParams, callback: ScannerResult) {
    // Any thrown error is caught and logged, so the reply of true is sent even when showing
    // failed.
    runCatching { ServiceBridge.showNotification(p) }.exceptionOrNull()?.let { Log.w("ServicePlugin", "updateNotificationParams failed: ${it.message}") }
    PluginHandler.replySuccess(callback, true)
}
