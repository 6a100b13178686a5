/*
 * Passes this handler to the bridge's releaseIfMatch; nothing is replied.
 */
package app.dispatch

import app.service.ServiceBridge

internal suspend fun subscribe(p: PluginHandler) {
    ServiceBridge.releaseIfMatch(p)
}
