/*
 * Exercises DispatchWrapper as a Flutter method-channel handler. channel() registers the handler
 * on a MethodChannelMessenger named "ch" in a local Engine, and returns a function that sends an
 * encoded call and gives back the decoded reply. In the channel tests, a call made before the
 * delegate is set gets no reply at all, which is NONE. After that, success comes back as a
 * one-element list, an error as a list starting with "error", and an unknown method as null.
 */
package libversion

import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import app.flutter.bridge.MultiAdapter
import app.tasks.*
import codec.*
import engine.MessageExecutor
import io.flutter.embedding.engine.FlutterJNI
import io.flutter.plugin.platform.*
import localization.LocaleResources
import messaging.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import scanner.MethodCallResult
import scribe.ScribeChannel
import sensitive.SensitiveContentHandle
import viewfactory.ViewFactory
import widget.WidgetUpdater

@RunWith(RobolectricTestRunner::class)
class DispatchWrapperChannelsTest {
    private val ctx = RuntimeEnvironment.getApplication()
    private val e = Engine()

    private fun channel(codec: BinaryCodec, handler: Any): (String, Any?) -> Any? {
        MethodChannelMessenger(e, "ch", codec, null, 8).setCallHandler(handler)
        return { m, a -> e.call("ch", m, a) }
    }

    @Test fun platformViews2Channel() {
        val views = q_2()
        var touched = ""
        // The factory tags its view with the decoded creation params and records touch
        // coordinates, so the test can see what create and touch delivered.
        views.X.Y["box"] = object : ViewFactory(BinaryCodec.INSTANCE) {
            override fun create(args: Any?) = FrameLayout(ctx).apply { tag = args; setOnTouchListener { _, ev -> touched = "${ev.x},${ev.y}"; true } }.let { g { it } }
        }
        val state = KeyboardChannelHandler(null)
        // The handler's delegate is still null here, so the first call goes unanswered; the
        // delegate set next enables the platform-view methods.
        val pv = channel(BinaryCodec.INSTANCE, DispatchWrapper(state, 20))
        assertEquals(NONE, pv("clearFocus", 1))
        state.delegate = n_2(views)
        // params holds the codec-encoded bytes of "p", which reach the factory decoded as the tag.
        // Direction 1 becomes the layout direction, read together with the tag as "p1".
        assertEquals(listOf(null), pv("create", mapOf("id" to 1, "viewType" to "box", "direction" to 1, "params" to BinaryCodec.INSTANCE.encode("p").array())))
        val view = views.h0[1].view
        assertEquals("p1", "${view.tag}${view.rawLayoutDirection}")
        // An unregistered viewType gives an error envelope whose message names the type.
        assertTrue((pv("create", mapOf("id" to 2, "viewType" to "nope", "direction" to 0)) as List<*>)[1].toString().contains("unregistered type: nope"))
        for ((m, a) in listOf("clearFocus" to 1, "touch" to TOUCH, "setDirection" to mapOf("id" to 1, "direction" to 0)))
            assertEquals(listOf(null), pv(m, a))
        // The touch reached the factory's listener, and setDirection replaced direction 1 with 0.
        assertEquals("5.0,6.0 0", "$touched ${view.rawLayoutDirection}")
        assertEquals(listOf(false), pv("isSurfaceControlEnabled", null))
        views.d0 = FlutterJNI().apply { surfaceControlEnabled = true }
        assertEquals(listOf(true), pv("isSurfaceControlEnabled", null))
        assertEquals(listOf(null), pv("dispose", mapOf("id" to 1)))
        // A second dispose of the same id is an error, because the first one already removed the
        // view.
        assertEquals("error", (pv("dispose", mapOf("id" to 1)) as List<*>)[0])
        assertNull(pv("offset", null))
    }

    @Test fun localizationGetsStringResource() {
        val state = KeyboardChannelHandler(null)
        val call = channel(JsonCodec.INSTANCE, DispatchWrapper(state, 19))
        val get = { a: Map<String, String> -> call("Localization.getStringResource", a) }
        val key = mapOf("key" to "notification_protected")
        assertEquals(NONE, get(key))
        state.delegate = MultiAdapter(LocaleResources(ctx), 0)
        // Both with and without en_US, the test expects the same string from the app resources.
        for (a in listOf(key, key + ("locale" to "en_US"))) assertEquals(listOf("Защищено"), get(a))
        // An unknown key is answered with null inside a success envelope, and a call with no key
        // is an error.
        assertEquals(listOf(null), get(mapOf("key" to "no_such_string")))
        assertEquals("error", (get(mapOf("locale" to "en")) as List<*>)[0])
        assertNull(call("Localization.other", null))
    }

    @Test fun scribeAnswersAtApi35() {
        val scribe = ScribeChannel()
        val call = channel(JsonCodec.INSTANCE, DispatchWrapper(scribe, 0))
        assertEquals(NONE, call("Scribe.isFeatureAvailable", null))
        val imm = ctx.getSystemService(InputMethodManager::class.java)!!
        val view = View(ctx)
        scribe.target = MethodCallResult(imm, view)
        for (m in listOf("isFeatureAvailable", "isStylusHandwritingAvailable"))
            // Both availability methods answer with the InputMethodManager's own stylus
            // handwriting flag.
            assertEquals(listOf(imm.isStylusHandwritingAvailable), call("Scribe.$m", null))
        assertEquals(listOf(null), call("Scribe.startStylusHandwriting", null))
        // The view given to MethodCallResult is the one handed to the InputMethodManager, as its
        // shadow records.
        assertEquals(listOf(view), Shadows.shadowOf(imm).stylusHandwritingViews)
        assertNull(call("Scribe.other", null))
    }

    @Test fun sensitiveContentAndSystemChannels() {
        // Wrapping the Engine as a MessageBus registers the sensitive-content channel on it.
        // Without that, sc would throw in Engine.call.
        val wrapper = DispatchWrapper(e as MessageBus, 0)
        val sc = { m: String, a: Any? -> e.call("flutter/sensitivecontent", "SensitiveContent.$m", a) }
        assertEquals(NONE, sc("isSupported", null))
        val view = View(ctx)
        wrapper.delegate = SensitiveContentHandle(view)
        assertEquals(listOf(null), sc("setContentSensitivity", 1))
        assertEquals(1, view.contentSensitivity)
        assertEquals(listOf(1), sc("getContentSensitivity", null))
        // Index 5 is rejected with an error that names it.
        assertTrue(sc("setContentSensitivity", 5).toString().contains("contentSensitivityIndex 5 not known"))
        assertEquals(listOf(true), sc("isSupported", null))
        assertNull(sc("other", null))
        val bus = Engine()
        // Built with 23, the delegate is a flutter/system messenger using the JSON codec, and
        // nothing is registered on the bus.
        val system = DispatchWrapper(bus as MessageBus, 23).delegate as MethodChannelMessenger
        assertTrue(bus.channels.isEmpty() && system.name == "flutter/system" && system.codec === JsonCodec.INSTANCE)
    }

    @Test fun editTextWrapperHoldsItsEditText() {
        val edit = EditText(ctx)
        // The one-argument constructor gives type 10 and puts the EditText inside a
        // KeyboardChannelHandler.
        val wrapper = DispatchWrapper(edit)
        assertEquals(10, wrapper.type)
        assertSame(edit, (wrapper.delegate as KeyboardChannelHandler).delegate)
    }

    @Test fun deferredComponentCallsGetNoReply() {
        // Building the WidgetUpdater registers flutter/deferredcomponent on the engine, and
        // installDeferredComponent then never answers.
        WidgetUpdater(e as MessageExecutor)
        assertEquals(NONE, e.call("flutter/deferredcomponent", "installDeferredComponent", mapOf("loadingUnitId" to 2)))
    }
}
