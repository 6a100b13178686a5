/*
 * Gives the channel tests an in-memory message bus. setMessageHandler keeps one channel per name,
 * and call encodes a method call with that channel's codec and keeps whatever the reply callback
 * delivers.
 */
package messaging

import app.tasks.MethodChannelMessenger
import codec.KeyEventSource
import engine.MessageExecutor
import java.nio.ByteBuffer

const val NONE = "no reply"

/** Stand-in engine: keeps the registered channels and sends them encoded calls. */
class Engine : KeyEventSource, MessageBus, MessageExecutor {
    val channels = HashMap<String, MethodChannelMessenger>()
    var reply: Any? = NONE

    override fun setMessageHandler(name: String, channel: MethodChannelMessenger) { channels[name] = channel }
    override fun send(name: String, message: ByteBuffer?) {}

    fun call(name: String, method: Any?, args: Any? = null): Any? {
        // getValue throws when no channel is registered under the name.
        val ch = channels.getValue(name)
        // reply is reset on every call, so a handler that never answers yields NONE and not an
        // earlier reply.
        reply = NONE
        // Kind 7 channels get the bare method and reply with a plain decoded value. All other
        // channels get [method, args] and reply with a decoded envelope.
        ch.handleMessage(ch.codec.encode(if (ch.kind == 7) method else listOf(method, args))) {
            reply = it?.let { b -> if (ch.kind == 7) ch.codec.decode(b) else ch.codec.decodeEnvelope(b) }
        }
        return reply
    }
}

/** A platform-view touch on view 1 at (5, 6). */
val TOUCH = listOf(1, 10, 20, 0, 1, 0, listOf(listOf(0, 0, 0, 0, 0, 0, 0, 5.0, 6.0)), 0, 0, 1.0, 1.0, 0, 0, 4098, 0, 77)
