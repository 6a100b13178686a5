package app.dispatch

import app.plugin.ValueCallback
import scanner.ScannerResult

/**
 * Answers Flutter's call with the service's result. ServiceBridge calls it once; [kind] (3 for
 * invokeAction, 4 for quickStart) and [plugin] name the call it answers.
 */
class ResultCallback(
    kind: Int,
    private val result: ScannerResult,
    plugin: PluginHandler,
) : ValueCallback<String> {
    override fun invoke(value: String) = PluginHandler.replySuccess(result, value)
}
