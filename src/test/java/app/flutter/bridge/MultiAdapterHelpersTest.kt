/*
 * Tests smaller MultiAdapter roles one by one: swipe-dismiss actions, a future-returning
 * transformer, result forwarding, JSON encoding, localized string lookup, camera permission
 * results, an observer adapter, task-to-coroutine completion, and the target object created for
 * each numeric kind.
 */
package app.flutter.bridge

import android.view.View
import app.tasks.KeyboardChannelHandler
import com.google.android.material.behavior.*
import coroutines.*
import encoding.*
import java.io.*
import java.util.concurrent.*
import kotlinx.coroutines.*
import libversion.*
import localization.*
import org.json.JSONObject
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.shadows.ShadowLog
import results.*
import scanner.*
import tasks.*

@RunWith(RobolectricTestRunner::class)
class MultiAdapterHelpersTest {
    private val ctx = RuntimeEnvironment.getApplication()

    @Test fun swipeApplyFutures() {
        val v = View(ctx).apply { layout(0, 0, 200, 50) }
        // perform on an accepted view slides it right by its width, 200, and makes it fully
        // transparent.
        assertTrue(MultiAdapter(SwipeDismissBehavior(), 0).perform(v)); assertEquals(200 to 0f, v.left to v.alpha)
        // Alpha is reset afterwards so the next case starts from an opaque view.
        MultiAdapter(SwipeDismissBehavior().apply { c_2 = 1 }, 0).perform(v); v.alpha = 1f
        assertFalse(MultiAdapter(object : SwipeDismissBehavior() { override fun r(view: View) = false }, 0).perform(v))
        assertEquals(0 to 1f, v.left to v.alpha)
        // apply returns a future; 3 doubled gives 6.
        assertEquals(6, MultiAdapter(functions.Transformer { it as Int * 2 }, 0).apply(3).get())
        val got = mutableListOf<Any?>(); val src = mutableListOf(1); val te = TimeoutException()
        val m = MultiAdapter(object : ResultHandler { override fun onResult(r: Any?) { got += r }; override fun onError(t: Throwable) { got += t } }, 0)
        // onSuccess keeps a snapshot, so adding 2 later does not show; a TimeoutException is
        // passed through, while an IOException yields an empty list as the result.
        m.onSuccess(src); src += 2; m.onFailure(te); m.onFailure(IOException())
        assertEquals(listOf(listOf(1), te, listOf<Any>()), got)
    }

    @Test fun encodeStringsPermissionObserver() {
        val cfg = MultiAdapter(JsonEncoderConfig(mapOf(), mapOf(), Encoder { _, _ -> throw IOException() }, true), 0)
        // The null map value is dropped, and the throwing encoder for Any() leaves the partial
        // output "[1".
        assertEquals("[{\"a\":1},true] [1", cfg.encodeToString(listOf(mapOf("a" to 1, "b" to null), true)) + " " + cfg.encodeToString(listOf(1, Any())))
        val out = mutableListOf<Any?>()
        val res = object : ScannerResult { override fun success(r: Any?) { out += r }; override fun error(c: String, m: String?, d: Any?) { out += c }; override fun notImplemented() {} }
        val loc = DispatchWrapper(KeyboardChannelHandler(MultiAdapter(LocaleResources(ctx), 0)), 19)
        for (a in listOf("key:app_name", "key:app_name,locale:en-US", "key:nope", ""))
            // A known key gives the app name with or without a locale, a missing key replies null,
            // and an empty object replies with an error.
            loc.onMethodCall(MethodCallResult("Localization.getStringResource", JSONObject("{$a}")), res)
        val p = "MOBILE_SCANNER_CAMERA_PERMISSION_"
        // A null result gives true, DENIED gives false, REQUEST_PENDING is reported as its own
        // error code, and anything else gives a generic error code.
        listOf(null, p + "DENIED", p + "REQUEST_PENDING", "x").forEach(MultiAdapter(res, 0)::onPermissionResult)
        assertEquals(listOf("ClashX", "ClashX", null, "error", true, false, p + "REQUEST_PENDING", "MOBILE_SCANNER_GENERIC_ERROR"), out)
        // Errors are logged under ObserverToConsumerAdapter rather than passed to the consumer.
        val obs = MultiAdapter(consumers.ObjectAcceptor { out += it }, 0); obs.onUpdate("s"); obs.onError(Error("boom"))
        assertEquals("s", out.last()); assertEquals("boom", ShadowLog.getLogsForTag("ObserverToConsumerAdapter").single().throwable.message)
    }

    @Test fun taskCompleteAndKinds() = runBlocking {
        // Suspends until the listener resumes the continuation; runCatching turns a resumed
        // exception into a failure.
        suspend fun finish(t: CompletableTask) = runCatching { suspendCancellableCoroutine<Any?> { MultiAdapter(PendingContinuation(it), 0).onTaskComplete(t) } }
        val e = IOException()
        assertEquals("r", finish(CompletableTask().apply { setResult("r") }).getOrNull())
        // A set exception takes priority over cancellation.
        assertSame(e, finish(CompletableTask().apply { exception = e; canceled = true }).exceptionOrNull())
        // Cancellation alone resumes with a CancellationException.
        assertTrue(finish(CompletableTask().apply { canceled = true }).exceptionOrNull() is java.util.concurrent.CancellationException)
        val k8 = MultiAdapter(8); val task = (k8.target as MultiAdapter).target as CompletableTask
        // complete() clears a result already set on the inner task of kind 8.
        task.setResult("x"); k8.complete(); assertNull(task.result)
        assertSame(ctx, MultiAdapter(ctx.baseContext).get())
        // Kinds 19, 3 and 18 give a ConcurrentHashMap, a HashMap and a null target.
        assertTrue(MultiAdapter(19).target is ConcurrentHashMap<*, *> && MultiAdapter(3).target is HashMap<*, *> && MultiAdapter(18).target == null)
    }
}
