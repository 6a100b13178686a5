/*
 * Drives PluginHandler end to end through a fake engine: calls are encoded with BinaryCodec and
 * handed to the channel the handler registered, while replies and outbound messages are decoded
 * into lists for assertions. The tests cover invokeAction with a chunked large result, a 35-second
 * reply timeout under a mocked coroutine clock, and a dead service binder, as well as quickStart,
 * clearState, stopService, startService, subscribe and notification updates. Holding the Core
 * monitor keeps the core busy so that delayed replies can be observed. Global state such as
 * ProfileState, SavedParams, Core and the bound service is shared between tests. The file-level
 * suppression lets the tests reach members that would otherwise be invisible to them.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package app.dispatch

import android.app.Notification
import android.app.NotificationManager
import android.os.DeadObjectException
import app.service.ConnectionStatus
import app.service.ProfileState
import app.service.ServiceBridge
import app.tasks.MethodChannelMessenger
import codec.BinaryCodec
import com.mivario.clashx.AppStart
import com.mivario.clashx.common.GlobalState
import com.mivario.clashx.common.SavedParams
import com.mivario.clashx.common.ServiceDelegate
import com.mivario.clashx.core.Core
import com.mivario.clashx.service.ICallbackInterface
import com.mivario.clashx.service.IRemoteInterface
import com.mivario.clashx.service.State
import com.mivario.clashx.service.models.VpnOptions
import kotlinx.coroutines.AbstractTimeSource
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.delay
import kotlinx.coroutines.mockTimeSource
import kotlinx.coroutines.runBlocking
import messaging.Messenger
import org.json.JSONObject
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.lang.management.ManagementFactory
import java.nio.ByteBuffer
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.atomic.AtomicReference
import java.util.concurrent.locks.LockSupport

/** Flutter's side of the engine: delivers encoded calls to the channel and records what the plugin sends. */
private class Engine : Messenger {
    /**
     * Set when PluginHandler registers its handler; call throws before that.
     */
    lateinit var channel: MethodChannelMessenger
    /**
     * Copy-on-write, so sends from background threads can be appended while a test iterates over
     * the list.
     */
    val sent = CopyOnWriteArrayList<List<Any?>>()
    override fun setMessageHandler(name: String, channel: MethodChannelMessenger) { this.channel = channel }
    /**
     * Each outbound message is decoded to a list, for example ["onStarted", null] for a method
     * sent without arguments.
     */
    override fun send(name: String, message: ByteBuffer) { sent += BinaryCodec.INSTANCE.decodeEnvelope(message) }
    /**
     * Encodes [method, args] as a call and returns a list that collects each decoded reply; it may
     * still be empty on return because replies can come later from other threads.
     */
    fun call(method: String, args: Any? = null) = CopyOnWriteArrayList<Any?>().also { replies ->
        channel.handleMessage(BinaryCodec.INSTANCE.encode(listOf(method, args))) { replies += BinaryCodec.INSTANCE.decode(it) }
    }
}

@RunWith(RobolectricTestRunner::class)
class PluginHandlerTest {
    /**
     * Constructing PluginHandler registers its handler on engine, which sets channel; the handler
     * object itself is not kept.
     */
    private val engine = Engine().also { PluginHandler(it) }

    /** Waits for the call's reply and gives its value; fails unless exactly one came. */
    private fun reply(replies: List<Any?>): Any? {
        // Replies arrive asynchronously, so this polls for up to 10 seconds.
        assertTrue(AppStart.waitFor({ replies.isNotEmpty() }, 10_000))
        // A success reply decodes to a one-element list holding the value; single() fails on a
        // second reply or a second element.
        return (replies.single() as List<*>).single()
    }

    @Test fun invokeActionRepliesWithTheWholeResultSentInAckedChunks() {
        val data = "x".repeat(300_000) // more than one 256 KB chunk
        // The request is a JSON string, and the reply echoes id and method and carries data
        // reassembled from several chunks.
        val result = JSONObject(reply(engine.call("invokeAction", JSONObject().put("id", 7).put("method", "m").put("data", data).toString())) as String)
        assertEquals(7, result.getInt("id"))
        assertEquals("m", result.getString("method"))
        assertEquals(data, result.getString("data"))
    }

    @Test fun replyFiresOnceAndIsEmptyWhenNoAnswerCameIn35s() {
        // This call is answered before its timeout, and it is used below to show that the timeout
        // adds no second reply.
        val answered = engine.call("invokeAction", """{"id":1}""")
        assertEquals("""{"id":1}""", reply(answered))
        val frozen = AtomicLong(System.nanoTime()) // coroutine time stands still but for the test's steps
        val offset = AtomicLong()
        mockTimeSource(object : AbstractTimeSource() {
            // While frozen is non-zero, coroutine time reads it; once it is cleared, time follows
            // the real clock shifted by offset.
            override fun nanoTime() = frozen.get().takeIf { it != 0L } ?: (System.nanoTime() + offset.get())
            override fun currentTimeMillis() = System.currentTimeMillis()
            override fun wrapTask(block: Runnable) = block
            override fun trackTask() {}
            override fun unTrackTask() {}
            override fun registerTimeLoopThread() {}
            override fun unregisterTimeLoopThread() {}
            // Parks for at most 10 ms, so sleeping timer threads wake often and notice that frozen
            // has advanced.
            override fun parkNanos(blocker: Any, nanos: Long) = LockSupport.parkNanos(blocker, minOf(nanos, 10_000_000))
            override fun unpark(thread: Thread) = LockSupport.unpark(thread)
        })
        val wake = GlobalState.launch { delay(1) } // the soonest timer wakes the timer thread onto this clock
        // Advances the clock 1 ms per poll until the delay(1) coroutine completes, which proves
        // that the timer thread now reads this clock.
        assertTrue(AppStart.waitFor({ frozen.addAndGet(1_000_000); wake.isCompleted }, 5000))
        // Advances coroutine time by the given seconds, then waits up to 300 ms and reports
        // whether a reply arrived.
        val pass = { seconds: Double, replies: List<Any?> -> frozen.addAndGet((seconds * 1e9).toLong()); AppStart.waitFor({ replies.isNotEmpty() }, 300) }
        try {
            pass(50.0, answered) // the answered call's timeout stays silent
            assertEquals(1, answered.size)
            val threads = ManagementFactory.getThreadMXBean()
            val late = synchronized(Core) { // the core is busy and answers late
                engine.call("invokeAction", """{"id":2}""").also {
                    // Waits until some thread is blocked on the Core monitor this thread holds,
                    // meaning the call is stuck in the core.
                    assertTrue(AppStart.waitFor({ threads.getThreadInfo(threads.allThreadIds).any { it?.lockOwnerId == Thread.currentThread().id } }, 5000))
                    // No reply at 0 or at 34.9 seconds; the || short-circuits, so the second step
                    // runs only if the first saw nothing.
                    assertFalse(pass(0.0, it) || pass(34.9, it))
                    // At 35.1 seconds in total (0 + 34.9 + 0.2) the timeout fires.
                    assertTrue(pass(0.2, it))
                    // The timeout reply is an empty string.
                    assertEquals("", reply(it))
                }
            }
            AppStart.waitFor({ false }, 300) // its late answer is dropped
            assertEquals(1, late.size)
        } finally {
            // offset is set before frozen is cleared, so a nanoTime read between the two steps
            // cannot see time jump backwards.
            offset.set(frozen.get() - System.nanoTime())
            frozen.set(0)
        }
    }

    @Test fun invokeActionRepliesEmptyOnceWhenTheServiceIsDead() {
        // Binding must complete before the remote deferred can be read and replaced.
        ServiceBridge.service.bind()
        // Reads ServiceDelegate's private remote field by reflection so the interface the handler
        // uses can be swapped.
        val remote = ServiceDelegate::class.java.getDeclaredField("remote").apply { isAccessible = true }
            .get(ServiceBridge.service) as AtomicReference<CompletableDeferred<IRemoteInterface>>
        assertTrue(AppStart.waitFor({ remote.get().isCompleted }, 10_000))
        val live = remote.get()
        // a dead binder: its invokeAction throws; startWithCallback keeps the interface's body, not the live one's
        remote.set(CompletableDeferred(object : IRemoteInterface by (runBlocking { live.await() }) {
            override fun invokeAction(payload: String, callback: ICallbackInterface) = throw DeadObjectException()
            override fun startWithCallback(payload: String, onResult: (String) -> Unit) = super<IRemoteInterface>.startWithCallback(payload, onResult)
        }))
        try {
            // A throwing binder still yields exactly one empty reply.
            val replies = engine.call("invokeAction", """{"id":3}""")
            assertEquals("", reply(replies))
            // Waits 300 ms to confirm that no second reply arrives.
            assertFalse(AppStart.waitFor({ replies.size > 1 }, 300))
        } finally {
            // Puts the live interface back for later tests that share the service.
            remote.set(live)
        }
    }

    @Test fun quickStartTellsFlutterOnStartedRepliesWithTheStatusAndCoreEventsFollow() {
        // quickStart takes name, config and tag, and its reply is a status JSON string.
        val reply = reply(engine.call("quickStart", mapOf("name" to "cfg", "config" to "tok", "tag" to "10.0.0.9")))
        val status = JSONObject(reply as String)
        // onStarted is sent to Flutter without arguments.
        assertTrue(listOf("onStarted", null) in engine.sent)
        assertEquals("profile loaded", status.getString("message"))
        // The core receives name as config, config as token and tag as ip.
        assertEquals(JSONObject().put("config", "cfg").put("token", "tok").put("ip", "10.0.0.9").toString(), Core.snapshot)
        // The same status string later arrives as an event message, possibly from another thread.
        assertTrue(AppStart.waitFor({ engine.sent.any { it == listOf("event", reply) } }, 5000))
    }

    @Test fun clearStateAndStopServiceResetWhatTheAppKnows() {
        // Seeds a running state so that the resets below are visible.
        ProfileState.startTime = 9
        ProfileState.status.tryEmit(ConnectionStatus.START)
        // clearState's argument becomes the last entry of the core's requests array.
        assertEquals("", reply(engine.call("clearState", "req-1")))
        val requests = JSONObject(Core.metrics).getJSONArray("requests")
        assertEquals("req-1", requests.getString(requests.length() - 1))
        assertEquals(0L, ProfileState.startTime)
        assertNull(ProfileState.status.value)
        // A blank argument is not recorded, so the request count stays the same.
        assertEquals("", reply(engine.call("clearState", " ")))
        assertEquals(requests.length(), JSONObject(Core.metrics).getJSONArray("requests").length())
        ProfileState.startTime = 9
        SavedParams.vpnActive = true
        // stopService replies true and clears the start time and the VPN flag.
        assertEquals(true, reply(engine.call("stopService")))
        assertEquals(0L, ProfileState.startTime)
        assertFalse(SavedParams.vpnActive)
        assertEquals(ConnectionStatus.STOP, ProfileState.status.value)
    }

    @Test fun startServiceLoadsFromTheServiceSubscribeRepliesAndNotificationParamsReachTheNotification() {
        // While the Core monitor is held, startService sends no reply within 300 ms; the reply
        // follows once the block exits.
        val started = synchronized(Core) { // the load waits for the busy core
            engine.call("startService").also { assertFalse(AppStart.waitFor({ it.isNotEmpty() }, 300)) }
        }
        assertNull(reply(started))
        assertNull(reply(engine.call("subscribe")))
        // Starts the VPN directly so that notification 1 exists for the parameter update below.
        runBlocking { ServiceBridge.startVpn(VpnOptions("10.0.0.2/30", "10.0.0.1", 1500), 0) }
        val notifications = shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java))
        val args = mapOf("title" to "T", "content" to "Line\nmore", "stopText" to "Halt", "only" to true, "server" to "s1")
        assertEquals(true, reply(engine.call("updateNotificationParams", args)))
        val params = State.notificationParamsFlow.value
        assertEquals(listOf("T", "Line\nmore", "Halt", true), listOf(params.title, params.content, params.stopText, params.only))
        // Polls because the notification is rebuilt asynchronously with the new title; its first
        // action takes stopText.
        assertTrue(AppStart.waitFor({ notifications.getNotification(1)?.extras?.getCharSequence(Notification.EXTRA_TITLE) == "T" }, 10_000))
        assertEquals("Halt", notifications.getNotification(1).actions[0].title)
        runBlocking { ServiceBridge.stopVpn() }
        // stopVpn resets State.runTime to 0 asynchronously.
        assertTrue(AppStart.waitFor({ State.runTime == 0L }, 10_000))
    }
}
