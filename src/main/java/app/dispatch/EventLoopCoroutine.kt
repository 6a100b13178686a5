/*
 * Forwards every item of the handler's events, in order, as "event".
 */
package app.dispatch

internal suspend fun eventLoop(p: PluginHandler) {
    for (event in p.events) {
        p.sendEvent("event", event)
    }
}
