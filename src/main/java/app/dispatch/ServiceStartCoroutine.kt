/*
 * Clears the bridge's pending pair by swapping in two nulls; nothing is replied.
 */
package app.dispatch

import app.service.ServiceBridge

internal suspend fun startService() {
    ServiceBridge.swapPending(null, null)
}
