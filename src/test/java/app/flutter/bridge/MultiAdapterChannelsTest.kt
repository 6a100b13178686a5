/*
 * Tests MultiAdapter instances used as method-channel handlers, driven by Engine.call with a
 * channel, a method and arguments: mouse cursor, spell check, keyboard state, platform views,
 * accessibility and a byte cache, plus attaching and detaching a renderer. Going by the
 * assertions, a handled call replies with a list holding the result, NONE means no reply was sent,
 * null means the method was not handled, and an error reply is a list starting with "error".
 */
package app.flutter.bridge

import android.view.View
import android.view.accessibility.*
import android.widget.FrameLayout
import app.tasks.*
import callbacks.ResultCallbackAdapter
import codec.*
import common.AccessibilityHost
import engine.RendererHolder
import io.flutter.embedding.engine.renderer.k_2
import io.flutter.view.*
import libversion.DispatchWrapper
import messaging.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import scanner.*
import scanner.PlatformViewMode.*
import java.lang.reflect.Proxy
import views.MainView

@RunWith(RobolectricTestRunner::class)
class MultiAdapterChannelsTest {
    private val ctx = RuntimeEnvironment.getApplication()
    private val e = Engine()
    private val calls = ArrayList<Pair<String, Any?>>()

    @Test fun mouseCursorSetsPointerIcon() {
        // With no target set, a cursor call gets no reply.
        val cursor = MultiAdapter(e, 0)
        val set = { kind: String -> e.call("flutter/mousecursor", "activateSystemCursor", mapOf("kind" to kind)) }
        assertEquals(NONE, set("click"))
        val view = MainView(ctx)
        // With a view target, each kind sets the view's pointer icon type; the unknown kind "nope"
        // also succeeds, with type 1000.
        cursor.target = DispatchWrapper(MethodCallResult(view, null), 0)
        val types = listOf("click", "resizeDownLeft", "resizeUpLeft", "nope").map { set(it).toString() + view.pointerIcon.type }
        assertEquals("[true]1002 [true]1016 [true]1017 [true]1000", types.joinToString(" "))
        assertNull(e.call("flutter/mousecursor", "SpellCheck.initiateSpellCheck"))
        // A null view makes the call reply with an error.
        cursor.target = DispatchWrapper(MethodCallResult(null, null), 0)
        assertEquals("error", (set("click") as List<*>)[0])
    }

    @Test fun spellCheckAndKeyboard() {
        val spell = MultiAdapter(e, 26)
        val keys = MultiAdapter(e)
        val check = { e.call("flutter/spellcheck", "SpellCheck.initiateSpellCheck", listOf("en", "helo")) }
        // No spell-check handler is set yet, so there is no reply.
        assertEquals(NONE, check())
        // The handler echoes the call's arguments as its result.
        spell.target = ChannelCallHandler { c, r -> r.success(c.arguments) }
        assertEquals(listOf(listOf("en", "helo")), check())
        assertNull(e.call("flutter/spellcheck", "activateSystemCursor"))
        val state = { e.call("flutter/keyboard", "getKeyboardState") }
        // With no state map, the keyboard state is an empty map; once target holds a map, it is
        // returned as given.
        assertEquals(listOf(emptyMap<Any, Any>()), state())
        keys.target = hashMapOf(0x70004L to 0x61L)
        assertEquals(listOf(mapOf(0x70004L to 0x61L)), state())
        assertNull(e.call("flutter/keyboard", "setKeyboardState"))
    }

    /**
     * Registers channel pv backed by a proxy PlatformViewController that records each method name
     * and first argument in calls; direct and texture set what usesDirectCreation and
     * createTextureView return. Returns a function that calls pv.
     */
    private fun platformViews(direct: Boolean, texture: Long): (String, Any?) -> Any? {
        val channel = KeyboardChannelHandler(null)
        MethodChannelMessenger(e, "pv", BinaryCodec.INSTANCE, null, 8).setCallHandler(MultiAdapter(channel, 23))
        // Before the delegate is set, clearFocus gets no reply.
        assertEquals(NONE, e.call("pv", "clearFocus", 1))
        channel.delegate = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(PlatformViewController::class.java)) { _, m, a ->
            calls += m.name to a?.get(0)
            // resize answers through its callback with 200x100 rather than the requested 2x1, and
            // dispose throws, which reaches Flutter as an error reply.
            when (m.name) {
                "usesDirectCreation" -> direct
                "createTextureView" -> texture
                "resize" -> (a[1] as ResultCallbackAdapter).onResized(200.0, 100.0)
                "dispose" -> throw IllegalStateException("No view 9")
                else -> null
            }
        }
        return { m, a -> e.call("pv", m, a) }
    }

    /**
     * Shared create arguments: view 1 of type box, 20 wide and 10 high.
     */
    private val create = mapOf("id" to 1, "viewType" to "box", "width" to 20.0, "height" to 10.0, "direction" to 0)

    @Test fun platformViewsChannel() {
        val pv = platformViews(false, 7)
        // create replies with the texture id, here 7.
        assertEquals(listOf(7L), pv("create", create + ("params" to byteArrayOf(4))))
        val p = calls.last().second as PlatformViewParams
        // logicalTop is 0.0, the mode is TEXTURE_WITH_VIRTUAL_FALLBACK, and params carry the raw
        // bytes.
        assertEquals(listOf(0.0, 20.0, TEXTURE_WITH_VIRTUAL_FALLBACK, 4.toByte()), listOf(p.logicalTop, p.logicalWidth, p.displayMode, p.params.get(0)))
        assertEquals(listOf(mapOf("width" to 200.0, "height" to 100.0)), pv("resize", mapOf("id" to 1, "width" to 2.0, "height" to 1.0)))
        for ((m, a) in listOf("offset" to mapOf("id" to 1, "top" to 3.0, "left" to 4.0), "clearFocus" to 1, "synchronizeToNativeViewHierarchy" to false, "touch" to TOUCH, "setDirection" to mapOf("id" to 1, "direction" to 1)))
            assertEquals(listOf(null), pv(m, a))
        assertEquals("error", (pv("dispose", mapOf("id" to 9)) as List<*>)[0])
        // This is the order of controller calls; touch arrives as onTouch.
        assertEquals("usesDirectCreation createTextureView resize offset clearFocus synchronizeToNativeViewHierarchy onTouch setDirection dispose", calls.joinToString(" ") { it.first })
        // acceptGesture is not handled.
        assertNull(pv("acceptGesture", null))
    }

    @Test fun platformViewCreationModes() {
        assertEquals(listOf(null), platformViews(true, 7)("create", create))
        assertEquals(listOf(null), platformViews(false, 7)("create", create + ("hybrid" to true)))
        val fallback = platformViews(false, -2)
        assertEquals(listOf(null), fallback("create", create + ("hybridFallback" to true)))
        // The three create calls carry modes null for direct creation, HYBRID_ONLY for hybrid, and
        // TEXTURE_WITH_HYBRID_FALLBACK when texture id -2 comes with hybridFallback.
        assertEquals(listOf(null, HYBRID_ONLY, TEXTURE_WITH_HYBRID_FALLBACK), calls.filter { it.first.startsWith("create") }.map { (it.second as PlatformViewParams).displayMode })
        // Texture id -2 without hybridFallback leads to an AssertionError.
        assertThrows(AssertionError::class.java) { fallback("create", create) }
    }

    @Test fun accessibilityMessagesReplyNull() {
        val host = AccessibilityHost()
        MethodChannelMessenger(e, "a11y", BinaryCodec.INSTANCE, null, 7).setCallHandler(MultiAdapter(host, 0))
        // Before an accessibility handler is set, messages are still answered with null.
        assertNull(e.call("a11y", mapOf("type" to "tap", "nodeId" to 3)))
        val events = ArrayList<String>()
        val root = View(ctx)
        // A parent that records each accessibility event from root as its type and text.
        object : FrameLayout(ctx) {
            override fun requestSendAccessibilityEvent(child: View, event: AccessibilityEvent) = events.add("${event.eventType} ${event.text}")
        }.addView(root)
        host.accessibilityHandler = b_2(q_2(root))
        // Enables accessibility so that events reach the parent.
        Shadows.shadowOf(ctx.getSystemService(AccessibilityManager::class.java)).setEnabled(true)
        for (m in listOf("tooltip" to "tip", "announce" to "hi", "tap" to 3, "focus" to 3, "longPress" to 3, "scroll" to 0))
            assertNull(e.call("a11y", mapOf("type" to m.first, "nodeId" to m.second, "data" to mapOf("message" to m.second))))
        // Six messages give four events: tooltip and scroll produce none.
        assertEquals(listOf("16384 [hi]", "1 []", "8 []", "2 []"), events)
    }

    @Test fun byteCacheHoldsGetUntilDataReady() {
        val cache = ByteCache(true)
        MethodChannelMessenger(e, "bytes", BinaryCodec.INSTANCE, null, 8).setCallHandler(MultiAdapter(cache, 24))
        // A get with nothing ready leaves the reply pending, so NONE.
        assertEquals(NONE, e.call("bytes", "get"))
        cache.data = byteArrayOf(1, 2)
        // The pending get marked the data as requested.
        assertTrue(cache.dataRequested)
        cache.dataReady = true
        // Completing the stored pending result sends the earlier get's reply, which is read from
        // e.reply.
        cache.pendingResult.success(ByteCache.toReply(cache.data))
        assertArrayEquals(byteArrayOf(1, 2), ((e.reply as List<*>)[0] as Map<*, *>)["data"] as ByteArray)
        // put stores the bytes, and a later get replies at once with them and enabled true.
        assertEquals(listOf(null), e.call("bytes", "put", byteArrayOf(3)))
        val got = (e.call("bytes", "get") as List<*>)[0] as Map<*, *>
        assertTrue(got["enabled"] == true && (got["data"] as ByteArray).contentEquals(byteArrayOf(3)))
        // clear is not handled, so the reply is null.
        assertNull(e.call("bytes", "clear"))
    }

    @Test fun rendererAttachDetachResume() {
        val holder = RendererHolder(View(ctx))
        val surface = MultiAdapter(holder, 0)
        val (r1, r2) = k_2() to k_2()
        // Attach and then resume register the holder's display listener on r1.
        surface.attachRenderer(r1)
        surface.resumeRenderer()
        assertEquals(setOf(holder.displayListener), r1.listeners)
        // Attaching r2 removes the listener from r1.
        surface.attachRenderer(r2)
        assertTrue(r1.listeners.isEmpty())
        surface.resumeRenderer()
        surface.detachRenderer()
        // Detach removes the listener from r2, clears the renderer and sets alpha to 0.
        assertTrue(r2.listeners.isEmpty() && holder.renderer == null && holder.view.alpha == 0f)
    }
}
