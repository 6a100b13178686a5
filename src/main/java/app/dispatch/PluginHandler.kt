/*
 * Receives Flutter's calls on one binary-coded channel and sends back replies, core events and its
 * own calls. Each call arrives through onMethodCall, which dispatches on the call's primary name
 * and usually launches a suspend handler in the shared scope. getStatus instead goes through
 * BranchingInvoker branch 0. Construction wires everything up in a fixed order: the channel's call
 * handler, then the service bridge, then the event loop. Replies go through replySuccess and
 * outgoing calls go through f, and both post their work to one Handler on the main Looper.
 */
package app.dispatch

import H1.K_2
import android.os.Handler
import android.os.Looper
import app.service.ServiceBridge
import app.tasks.MethodChannelMessenger
import codec.BinaryCodec
import codec.ErrorListener
import com.mivario.clashx.service.State
import com.mivario.clashx.service.models.NotificationParams
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.flow.produceIn
import kotlinx.coroutines.launch
import messaging.Messenger
import scanner.MethodCallResult
import scanner.ScannerResult

/**
 * The service plugin: takes Flutter's method calls on its channel and runs each in [scope], and
 * sends the core's events and its own calls back to Flutter. Replies and calls to Flutter go out
 * on the main thread.
 */
class PluginHandler(private val messenger: Messenger) : ErrorListener, K_2, DispatchHost {
    /**
     * SupervisorJob keeps one failed call from cancelling the scope or the other calls, and
     * Dispatchers.Default keeps the work off the main thread.
     */
    override val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    /** The core's messages, each sent to Flutter as "event" by the event loop. */
    val events: ReceiveChannel<String> = State.events.produceIn(scope)

    /**
     * f reuses this channel's codec, so outgoing calls are encoded the same way as incoming ones.
     */
    private val channel = MethodChannelMessenger(messenger, CHANNEL, BinaryCodec.INSTANCE, null, 8)

    /**
     * Property initialisers run before this block, so events is already collecting when the event
     * loop is launched here.
     */
    init {
        channel.setCallHandler(this)
        ServiceBridge.start()
        scope.launch { eventLoop(this@PluginHandler) }
    }

    override fun onMethodCall(call: MethodCallResult, result: ScannerResult) {
        // args is null when the arguments are not a map, and then the !! in quickStart or
        // updateNotificationParams throws.
        val args = call.arguments as? Map<*, *>
        when (call.primary) {
            "invokeAction" -> scope.launch { invokeAction(call.arguments as String, this@PluginHandler, result) }
            "quickStart" -> scope.launch {
                quickStart(args!!["name"] as String, args["config"] as String, args["tag"] as String, this@PluginHandler, result)
            }
            "clearState" -> scope.launch { clearState(call, result) }
            "startService" -> scope.launch {
                startService()
                replySuccess(result, null)
            }
            "stopService" -> scope.launch { stopService(this@PluginHandler, result) }
            "subscribe" -> scope.launch {
                subscribe(this@PluginHandler)
                replySuccess(result, null)
            }
            "updateNotificationParams" -> {
                // A missing or null field falls back to an empty string or false, so
                // {"title":"VPN"} gives content "" and only false. The params are built on the
                // calling thread before the launch, so a value of the wrong type throws here.
                val params = NotificationParams(
                    title = args!!["title"] as String? ?: "",
                    content = args["content"] as String? ?: "",
                    stopText = args["stopText"] as String? ?: "",
                    only = args["only"] as Boolean? ?: false,
                    server = args["server"] as String? ?: "",
                )
                scope.launch { updateNotificationParams(params, result) }
            }
            "getStatus" -> BranchingInvoker(this, result, 0).invoke()
            else -> result.notImplemented()
        }
    }

    /** Answers with the status the service reports, as a map, or null when it reports none. */
    override suspend fun handleScanResult(result: ScannerResult) {
        val status = ServiceBridge.fetchStatus()
        // The reply is only posted, so this function can return before Flutter receives the
        // answer.
        replySuccess(
            result,
            status?.let { mapOf("state" to it.state, "startedAt" to it.startedAt, "message" to it.message, "seq" to it.seq) },
        )
    }

    fun sendEvent(name: String, data: Any?) = f(name, data)

    override fun f(method: String, args: Any?) {
        // The method and its args are encoded as a two-element list, so sendEvent("event", "x")
        // sends ["event", "x"].
        main.post { messenger.send(CHANNEL, channel.codec.encode(listOf(method, args))) }
    }

    companion object {
        const val CHANNEL = "com.mivario.clashx/service"

        /**
         * This single main-thread Handler is shared by every instance and is created when the
         * companion object is first used.
         */
        private val main = Handler(Looper.getMainLooper())

        @JvmStatic
        fun replySuccess(callback: ScannerResult, value: Any?) {
            main.post { callback.success(value) }
        }
    }
}
