/*
 * Covers DispatchWrapper as a thin adapter over Android and AndroidX helpers. The cases are an
 * ImageReader proxy whose listener is called with the proxy, task and future result callbacks,
 * RecyclerView child bounds and removal, and the result codes a ProfileInstallReceiver sets and
 * logs.
 */
package libversion

import android.content.*
import android.graphics.PixelFormat.RGBA_8888
import android.media.ImageReader
import android.os.Looper.getMainLooper
import android.view.View
import android.view.animation.AlphaAnimation
import androidx.profileinstaller.ProfileInstallReceiver
import androidx.recyclerview.widget.RecyclerView
import app.flutter.bridge.MultiAdapter
import futures.*
import imaging.*
import java.io.*
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import recycler.*
import tasks.*

@RunWith(RobolectricTestRunner::class)
class DispatchWrapperHelpersTest {
    private val ctx = RuntimeEnvironment.getApplication()

    @Test fun imageReaderProxy() {
        val proxy = DispatchWrapper(WrappedImageReader(ImageReader.newInstance(64, 48, RGBA_8888, 2)), 0)
        val seen = mutableListOf<Any>()
        // Locking and posting a canvas on the reader's surface makes one frame, and idling the
        // main looper delivers the availability callback.
        fun frame() = proxy.surface.run { unlockCanvasAndPost(lockCanvas(null)); shadowOf(getMainLooper()).idle() }
        // Runnable::run as the executor calls the listener inline on the delivering thread.
        proxy.setImageAvailableListener({ seen += it }, Runnable::run); frame()
        val img = proxy.acquireLatestImage()!!
        assertEquals(listOf(proxy, 64, 48), listOf(seen.single(), img.width, img.height))
        proxy.clearImageAvailableListener(); frame()
        // After the listener is cleared, a second frame still reaches the reader but is not
        // reported.
        assertEquals(1, seen.size); assertNotNull(proxy.acquireNextImage())
    }

    @Test fun resultCallbacksBoundsAndRemoveChildAt() {
        val task = CompletableTask().apply { setResult("old") }
        // The test expects task.result to be null afterwards, neither "old" nor "ignored".
        DispatchWrapper(MultiAdapter(0), DispatchWrapper(TaskHolder(task), 0)).onSuccess("ignored")
        val ok = ResultSink(); val bad = ResultSink(); val e = IOException()
        DispatchWrapper(ok, 0).onSuccess("v"); DispatchWrapper(bad, 0).onFailure(e)
        // handle receives the failure as its second argument, so bad yields the IOException passed
        // to onFailure.
        assertNull(task.result); assertEquals("v", ok.get()); assertSame(e, bad.handle { _, t -> t }.get())
        val rv = RecyclerView(ctx).apply { setPadding(0, 10, 0, 16) }; val child = View(ctx)
        rv.addView(child); child.layoutParams = ItemLayoutParams(10, 100).apply { topMargin = 4; bottomMargin = 4; decorInsets.set(0, 8, 0, 8) }
        child.layout(0, 100, 10, 200)
        val lm = DispatchWrapper(LayoutManagerBase().apply { recyclerView = rv; height = 800 }, 0)
        // parentStart is the top padding, 10, and parentEnd is the height 800 minus the bottom
        // padding 16, which is 784. The child spans 100 to 200, so its start is 100 − 8 − 4 = 88
        // and its end is 200 + 8 + 4 = 212.
        assertEquals(listOf(child, 10, 784, 88, 212), listOf(lm.getChildAt(0), lm.parentStart, lm.parentEnd, lm.getChildStart(child), lm.getChildEnd(child)))
        // Removing the child also clears its running animation.
        child.startAnimation(AlphaAnimation(0f, 1f)); DispatchWrapper(rv, 0).removeChildAt(0)
        assertEquals(0 to null, rv.childCount to child.animation)
    }

    @Test fun profileInstallResults() {
        val e = IOException()
        // Each code from 1 to 12 goes to its own receiver. An ordered broadcast is used so that
        // the result code can be set and read back.
        for (code in 1..12) {
            var got = -1
            ctx.registerReceiver(object : ProfileInstallReceiver() {
                override fun onReceive(c: Context, i: Intent?) { DispatchWrapper(this, 0).onResult(code, e); got = resultCode }
            }, IntentFilter("p$code"), Context.RECEIVER_EXPORTED)
            ctx.sendOrderedBroadcast(Intent("p$code"), null); shadowOf(getMainLooper()).idle()
            assertEquals(code, got)
        }
        val logs = ShadowLog.getLogsForTag("ProfileInstaller")
        // Types 3 and 6 are the Log priorities DEBUG and ERROR. Codes 9 and 12 log an empty name,
        // and exactly three entries carry the throwable.
        assertEquals("3INSTALL_SUCCESS 3ALREADY_INSTALLED 3UNSUPPORTED_ART_VERSION 3NOT_WRITABLE 3DESIRED_FORMAT_UNSUPPORTED 6BASELINE_PROFILE_NOT_FOUND " +
            "6IO_EXCEPTION 6PARSE_EXCEPTION 3 3INSTALL_SKIP_FILE_SUCCESS 3DELETE_SKIP_FILE_SUCCESS 3", logs.joinToString(" ") { "${it.type}${it.msg.removePrefix("RESULT_")}" })
        assertEquals(listOf(e, e, e), logs.mapNotNull { it.throwable })
    }
}
