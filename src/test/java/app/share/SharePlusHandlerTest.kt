/*
 * Drives SharePlusHandler's share flow under Robolectric and reads back the intents it starts.
 * Without a target activity, the chooser is started from the application with
 * FLAG_ACTIVITY_NEW_TASK and the pending result is answered at once as unavailable. With a target,
 * the chooser is started for result with request code 22643, and the pick is answered later
 * through the chooser's pending broadcast. Shared files are copied into cache/share_plus and sent
 * as content URIs under the provider authority. The last tests reach the class's other constructor
 * shapes and helpers.
 */
package app.share

import A4.*
import android.app.*
import android.content.*
import android.content.Intent.*
import android.content.pm.*
import android.net.Uri
import android.util.Size
import com.google.android.gms.internal.measurement.S6
import dev.fluttercommunity.plus.share.SharePlusPendingIntent
import java.io.*
import java.util.concurrent.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper.idleMainLooper

@RunWith(RobolectricTestRunner::class)
class SharePlusHandlerTest {
    private val app = RuntimeEnvironment.getApplication()
    private val answers = mutableListOf<String>()
    private val record = ShareResult { answers += it }
    /**
     * The holder passes each answer to record, which appends it to answers; holder.X is cleared
     * after an answer, so tests set it again before expecting another.
     */
    private val holder = f_2().apply { X = record }
    private val dir = File(app.cacheDir, "share_plus")
    /**
     * A shared file's expected URI is this prefix followed by its file name.
     */
    private val uri = "content://com.mivario.clashx.flutter.share_provider/cache/"

    class Host : Activity() {
        val grants = mutableListOf<String>()
        override fun grantUriPermission(p: String, u: Uri, f: Int) { grants += "$p $u $f" }
    }

    private fun host() = Robolectric.buildActivity(Host::class.java).setup().get()
    private fun file(name: String) = File(app.filesDir, name).apply { writeText(name) }.path

    private fun share(args: Map<String, Any>, host: Activity? = null): Intent {
        SharePlusHandler(app, holder).apply { target = host }.share(args)
        if (host == null) return shadowOf(app).nextStartedActivity
        // With a host the intent must be started for result with code 22643; in both branches the
        // chooser intent itself is returned.
        return shadowOf(host).nextStartedActivityForResult.also { assertEquals(22643, it.requestCode) }.intent
    }

    /**
     * sent() unwraps the ACTION_SEND intent that the chooser carries in EXTRA_INTENT.
     */
    private fun Intent.sent() = getParcelableExtra<Intent>(EXTRA_INTENT)!!

    @Test fun sharesText() {
        val chooser = share(mapOf("text" to "hi", "subject" to "S", "title" to "T"), host())
        assertEquals(listOf(ACTION_CHOOSER, "T", 0), listOf(chooser.action, chooser.getCharSequenceExtra(EXTRA_TITLE), chooser.flags and FLAG_ACTIVITY_NEW_TASK))
        chooser.sent().run { assertEquals(listOf(ACTION_SEND, "text/plain", "hi", "S", "T"), listOf(action, type, getStringExtra(EXTRA_TEXT), getStringExtra(EXTRA_SUBJECT), getStringExtra(EXTRA_TITLE))) }
        assertTrue(answers.isEmpty())
        // A blank subject is left out of the intent, and the uri argument takes the place of text
        // in EXTRA_TEXT.
        val plain = share(mapOf("text" to "hi", "uri" to "u:x", "subject" to " "))
        assertNotEquals(0, plain.flags and FLAG_ACTIVITY_NEW_TASK)
        plain.sent().run { assertEquals(listOf("u:x", false), listOf(getStringExtra(EXTRA_TEXT), hasExtra(EXTRA_SUBJECT))) }
        assertEquals(listOf("dev.fluttercommunity.plus/share/unavailable"), answers)
        assertNull(holder.X)
        holder.X = record
        share(mapOf("text" to "again"))
        assertEquals(1, answers.size)
    }

    @Test fun sharesFilesWithCommonMimeType() {
        val host = host()
        // A chooser resolver for package "o" makes the handler grant it URI access; the granted
        // flags 3 are read (1) plus write (2).
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(ACTION_CHOOSER), ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "o" } })
        val one = share(mapOf("paths" to listOf(file("a.txt")), "mimeTypes" to listOf("text/plain")), host).sent()
        // flags and 1 tests FLAG_GRANT_READ_URI_PERMISSION on the sent intent.
        assertEquals(listOf(ACTION_SEND, "text/plain", Uri.parse(uri + "a.txt"), 1), listOf(one.action, one.type, one.getParcelableExtra<Uri>(EXTRA_STREAM), one.flags and 1))
        assertEquals(listOf("o ${uri}a.txt 3"), host.grants)
        val names = listOf("b.png", "c.png", "d.jpg")
        val many = share(mapOf("paths" to names.map(::file), "mimeTypes" to listOf("image/png", "image/png", "image/jpeg"))).sent()
        assertEquals(listOf(ACTION_SEND_MULTIPLE, "image/*"), listOf(many.action, many.type))
        assertEquals(names.map { Uri.parse(uri + it) }, many.getParcelableArrayListExtra<Uri>(EXTRA_STREAM))
        // Only this share's copies remain, so a.txt from the previous share was removed when this
        // share copied its files.
        assertEquals(names, dir.list()!!.sorted())
        mapOf(listOf("text/plain", "image/png") to "*/*", listOf("text/plain", "text/plain") to "text/plain", listOf("a/b", "c") to "*/*", listOf<String>() to "*/*")
            .forEach { (types, want) -> assertEquals(want, share(mapOf("paths" to names.map(::file), "mimeTypes" to types)).sent().type) }
        assertEquals("*/*", share(mapOf("paths" to listOf(file("a.txt")))).sent().type)
    }

    @Test fun chooserPickAnswersPendingResult() {
        share(mapOf("text" to "hi"), host())
        // FLAG_NO_CREATE returns the broadcast that the share registered instead of creating a new
        // one.
        val sent = PendingIntent.getBroadcast(app, 0, Intent(app, SharePlusPendingIntent::class.java), PendingIntent.FLAG_NO_CREATE or PendingIntent.FLAG_MUTABLE)
        // The pick is sent twice, with the holder set again in between, yet only one answer
        // "o/o.S" is recorded.
        repeat(2) {
            sent.send(app, 0, Intent().putExtra(EXTRA_CHOSEN_COMPONENT, ComponentName("o", "o.S")))
            idleMainLooper()
            holder.X = record
        }
        assertEquals(listOf("o/o.S"), answers)
    }

    @Test fun clearsShareDirAndRejectsBadPaths() {
        dir.mkdirs()
        // An empty share directory survives a text share, but once it holds a file the next share
        // deletes the directory.
        share(mapOf("text" to "t"))
        assertTrue(dir.exists())
        File(dir, "old").writeText("o")
        share(mapOf("text" to "t"))
        assertFalse(dir.exists())
        // A path already inside the share directory is refused with its canonical directory named,
        // and an empty path list is refused as no files found.
        listOf(listOf(File(dir, "z.txt").path) to "Shared file can not be located in '${dir.canonicalPath}'", listOf<String>() to "Error sharing files: No files found")
            .forEach { (p, msg) -> assertEquals(msg, assertThrows(IOException::class.java) { share(mapOf("paths" to p)) }.message) }
    }

    @Test fun helpersAndProviderForms() {
        val ran = mutableListOf<String>()
        val host = host()
        // From the application context runOnMainThread posts to the main looper, but from an
        // activity it runs at once, so "now" is recorded before "posted".
        SharePlusHandler(app, holder).runOnMainThread { ran += "posted" }
        SharePlusHandler(host, holder).runOnMainThread { ran += "now" }
        idleMainLooper()
        assertEquals(listOf("now", "posted"), ran)
        // codec() builds one object per handler that refers back to the handler, and returns that
        // same object on every call.
        val plugin = SharePlusHandler(R4.f_2(), app, Z4.t_2())
        assertSame(plugin, (plugin.codec() as Z4.h_2).a)
        assertSame(plugin.codec(), plugin.codec())
        // logError logs under tag WebChromeClientImpl as class name, message and stack trace.
        SharePlusHandler.logError(IOException("boom"))
        assertTrue(ShadowLog.getLogsForTag("WebChromeClientImpl")[0].msg.startsWith("IOException, Message: boom, Stacktrace: java.io.IOException"))
        val j = J3.f_2()
        // In these two five-argument forms the final argument picks what get() builds, and both
        // results keep the second argument's value.
        assertSame(j, (SharePlusHandler(S3.c(e3.f_2()), S3.d_2(j), S3.d_2(T3.m_2()), S3.d_2(Q3.l_2()), S3.d_2(g5.h_2()), 4).get() as Q3.S_2).b)
        assertSame(j, (SharePlusHandler(S3.d_2(Q3.l0_2()), S3.d_2(j), S3.d_2(Q3.b_2()), S3.d_2(T3.g()), S3.d_2(T3.s_2()), 5).get() as T3.e_2).b)
        val ex = Executor {}
        assertSame(ex, (SharePlusHandler(c5.a_2(ex), c5.a_2(Q1.f_2()), A2.k_2(V1.c()), c5.a_2(W1.d_2()), c5.a_2(X1.c()), 0).get() as U1.b_2).a)
        // This argument shape is refused with IllegalArgumentException.
        assertThrows(IllegalArgumentException::class.java) { SharePlusHandler(c3.T_2(), S6(), HashMap<Any, Any>()) }
    }

    @Test fun cameraOutputConfigAndLink() {
        val missing = { h: SharePlusHandler -> assertThrows(IllegalStateException::class.java) { h.buildOutputConfig() }.message }
        // With nothing set, buildOutputConfig names every missing property in one message.
        assertEquals("Missing required properties: surface sharedSurfaces mirrorMode surfaceGroupId dynamicRange", missing(SharePlusHandler(0)))
        val surface = E.Y_2(CompletableFuture.completedFuture(null))
        val range = y.z_2()
        // The full constructor passes its first five arguments through to fields a to e in order.
        SharePlusHandler(surface, listOf<Any>(), 2, 1, range, 0).buildOutputConfig().run { assertEquals(listOf(surface, listOf<Any>(), 2, 1, range), listOf(a, b, c, d, e)) }
        val out = N.e_2(false, null, 90, true)
        val edge = M.m_2(M.StreamSpec(Size(640, 480)), true, surface)
        val link = { SharePlusHandler(E.D_2(), E.D_2(), out).linkOutputEdge(E.D_2(), E.D_2(), edge, edge, mapOf(N.a_2(out, out) to edge).entries.single()) }
        link()
        assertTrue(edge.j)
        // Linking the same edge a second time is refused.
        assertEquals("Consumer can only be linked once.", assertThrows(IllegalStateException::class.java) { link() }.message)
    }
}
