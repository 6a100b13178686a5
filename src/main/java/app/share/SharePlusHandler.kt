/*
 * Keeps five untyped slots whose meaning depends on the constructor that filled them, and reads
 * them back through casts, so each member works only on an instance from the matching constructor.
 * On the share path, share() empties the share_plus cache directory and copies the requested files
 * into it as FileProvider URIs. It then wraps a SEND or SEND_MULTIPLE intent in a chooser that
 * reports through a SharePlusPendingIntent broadcast, grants URI access and launches it. get()
 * builds one of three objects from provider slots, and buildOutputConfig and linkOutputEdge reuse
 * the slots for output setup.
 */
package app.share

import A2.m0_2

import A4.f_2

import E.D_2
import E.Y_2
import E.i_2

import M.j_2
import M.m_2

import Q3.S_2
import Q3.l0_2

import T3.g
import T3.s_2

import Z4.t_2

import android.app.Activity
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.Log

import androidx.core.content.FileProvider
import androidx.core.util.Preconditions

import c3.T_2

import com.google.android.gms.internal.measurement.D5_2
import com.google.android.gms.internal.measurement.S6

import dev.fluttercommunity.plus.share.SharePlusPendingIntent

import java.io.File
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executor

import v2.H0_2
import v2.L0_2

import y.z_2

class SharePlusHandler(
    val caseIndex: Int,
) : S3.b_2<Any>,
    R1.b_2<Any> {
    /**
     * A cast to a nullable type lets null through but still throws ClassCastException when the
     * slot holds another type, such as a value set by a different constructor.
     */
    var target: Any? = null
    var context: Any? = null
    var manager: Any? = null
    var handler: Any? = null
    var config: Any? = null

    constructor(
        context: Any?,
        target: Any?,
        manager: Any?,
        handler: Any?,
        config: Any?,
        caseIndex: Int,
    ) : this(caseIndex) {
        this.context = context
        this.target = target
        this.manager = manager
        this.handler = handler
        this.config = config
    }

    /**
     * If the executor map is empty, checkArgument throws IllegalArgumentException before handler
     * is set, so no instance is produced.
     */
    constructor(
        appContext: T_2,
        cacheInfo: S6,
        executor: HashMap<*, *>,
    ) : this(8) {
        context = ConcurrentHashMap<Any, Any>()
        target = appContext
        manager = cacheInfo
        config = executor
        Preconditions.checkArgument(executor.isNotEmpty())
        handler = D5_2.c
    }

    /**
     * Leaves target null, so share() starts the chooser from this Context and reports through
     * manager unless an Activity is stored in target.
     */
    constructor(
        context: Context,
        manager: f_2,
    ) : this(0) {
        this.context = context
        this.target = null
        this.manager = manager
        // Provider authority and PendingIntent flags, resolved on first use.
        this.handler = lazy(ValueSupplier(this, 0))
        this.config = lazy(DefaultValueSupplier(0))
    }

    /**
     * Leaves handler null, so the first codec() call creates it.
     */
    constructor(
        binaryMessenger: R4.f_2,
        context: Context,
        executorService: t_2,
    ) : this(7) {
        target = binaryMessenger
        manager = Z4.d_2(X3.k_2(Z4.f_2(binaryMessenger), 2))
        this.context = context
        config = executorService
    }

    constructor(
        imageAnalysis: D_2,
        preview: D_2,
        outConfig: N.e_2,
    ) : this(2) {
        target = imageAnalysis
        manager = preview
        this.context = outConfig
    }

    /**
     * Adds a name for each null slot before throwing, so one exception lists every gap; with
     * context and config null the message is "Missing required properties: surface dynamicRange".
     */
    fun buildOutputConfig(): i_2 {
        var missing = if ((context as Y_2?) == null) " surface" else ""
        if ((target as List<*>?) == null) {
            missing += " sharedSurfaces"
        }
        if ((manager as Int?) == null) {
            missing += " mirrorMode"
        }
        if ((handler as Int?) == null) {
            missing += " surfaceGroupId"
        }
        if ((config as z_2?) == null) {
            missing += " dynamicRange"
        }
        if (missing.isNotEmpty()) {
            throw IllegalStateException("Missing required properties:$missing")
        }
        return i_2(context as Y_2?, target as List<*>?, manager as Int?, handler as Int?, config as z_2?)
    }

    /**
     * Calls get() on the provider slots at each call; case 4 reads context's X field directly, and
     * each index other than 4 and 5 builds U1.b_2, with manager read as A2.k_2.
     */
    override fun get(): Any =
        when (caseIndex) {
            4 ->
                S_2(
                    (context as S3.c<*>).X as e3.f_2,
                    (target as S3.d_2<*>).get() as J3.f_2,
                    (manager as S3.d_2<*>).get() as T3.m_2,
                    (handler as S3.d_2<*>).get() as Q3.l_2,
                    (config as S3.d_2<*>).get() as g5.h_2,
                )
            5 ->
                T3.e_2(
                    (context as S3.d_2<*>).get() as l0_2,
                    (target as S3.d_2<*>).get() as J3.f_2,
                    (manager as S3.d_2<*>).get() as Q3.b_2,
                    (handler as S3.d_2<*>).get() as g,
                    (config as S3.d_2<*>).get() as s_2,
                )
            else ->
                U1.b_2(
                    (context as c5.a_2<*>).get() as Executor,
                    (target as c5.a_2<*>).get() as Q1.f_2,
                    (manager as A2.k_2).get() as V1.c,
                    (handler as c5.a_2<*>).get() as W1.d_2,
                    (config as c5.a_2<*>).get() as X1.c,
                )
        }

    /**
     * Recomputed on every access and based on the Activity when target holds one, so share() and
     * FileProvider resolve the same directory.
     */
    val shareDir: File
        get() {
            val owner = (target as Activity?) ?: (context as Context)
            return File(owner.cacheDir, "share_plus")
        }

    /**
     * Creates handler on the first call and returns that same instance afterwards.
     */
    fun codec(): R4.l_2 {
        if ((handler as Z4.h_2?) == null) {
            handler = Z4.h_2(this)
        }
        return handler as Z4.h_2
    }

    @Throws(IOException::class)
    fun share(arguments: Map<*, *>) {
        val context = context as Context
        val shareDir = shareDir
        // listFiles() returns null for a missing directory, which skips cleanup; otherwise the
        // direct children of the previous share are deleted, then the directory itself.
        val files = shareDir.listFiles()
        if (shareDir.exists() && files != null && files.isNotEmpty()) {
            files.forEach { it.delete() }
            shareDir.delete()
        }
        val text = arguments["text"] as String?
        val uri = arguments["uri"] as String?
        val subject = arguments["subject"] as String?
        val title = arguments["title"] as String?
        val paths = (arguments["paths"] as List<*>?)?.let { list -> list.filterIsInstance<String>() }
        // Both lists keep only String entries, so a paths list with no strings becomes empty
        // rather than null and later fails with "No files found".
        val mimeTypes = (arguments["mimeTypes"] as List<*>?)?.let { list -> list.filterIsInstance<String>() }
        // Stays null when no paths argument is given, which selects the plain-text intent below.
        val shareUris =
            paths
                ?.map { fileName ->
                    val file = File(fileName)
                    // Canonical paths resolve ".." before the prefix test; if canonicalization
                    // fails, the file counts as outside and copying goes ahead.
                    val isInShareDir =
                        try {
                            file.canonicalPath.startsWith(shareDir.canonicalPath)
                        } catch (e: IOException) {
                            false
                        }
                    if (isInShareDir) {
                        throw IOException("Shared file can not be located in '${shareDir.canonicalPath}'")
                    }
                    // Copies overwrite by name, so two paths ending in the same file name leave
                    // one copy holding the later file, and both URIs point to it.
                    with(shareDir) {
                        if (!exists()) {
                            mkdirs()
                        }
                        val shareFile = File(this, file.name)
                        file.copyTo(shareFile, true)
                        // The authority is built by ValueSupplier case 0; the URI refers to the
                        // copy, not the original file.
                        FileProvider.getUriForFile(
                            (target as Activity?) ?: context,
                            (handler as Lazy<*>).value as String,
                            shareFile,
                        )
                    }
                }
        val chooserIntent =
            Intent().let { intent ->
                if (shareUris == null) {
                    // uri takes precedence over text when both are set, and the extra is null when
                    // neither is.
                    intent.action = "android.intent.action.SEND"
                    intent.type = "text/plain"
                    intent.putExtra("android.intent.extra.TEXT", uri ?: text)
                    if (!subject.isNullOrBlank()) {
                        intent.putExtra("android.intent.extra.SUBJECT", subject)
                    }
                    if (!title.isNullOrBlank()) {
                        intent.putExtra("android.intent.extra.TITLE", title)
                    }
                } else {
                    when {
                        shareUris.isEmpty() -> throw IOException("Error sharing files: No files found")

                        shareUris.size == 1 -> {
                            val mimeType = mimeTypes?.takeIf { it.isNotEmpty() }?.get(0) ?: "*/*"
                            intent.action = "android.intent.action.SEND"
                            intent.type = mimeType
                            intent.putExtra("android.intent.extra.STREAM", shareUris[0] as Uri)
                        }

                        else -> {
                            intent.action = "android.intent.action.SEND_MULTIPLE"
                            // Common type of all files, widened to "type/*" or "*/*" where they differ.
                            val mimeType =
                                mimeTypes?.takeIf { it.isNotEmpty() }?.let { types ->
                                    if (types.size == 1) {
                                        types[0]
                                    } else {
                                        var commonType = types[0]
                                        for (index in 1..types.lastIndex) {
                                            if (commonType != types[index]) {
                                                if (topLevelSegment(commonType) != topLevelSegment(types[index])) {
                                                    commonType = "*/*"
                                                    break
                                                }
                                                commonType = topLevelSegment(types[index]) + "/*"
                                            }
                                        }
                                        commonType
                                    }
                                } ?: "*/*"
                            intent.type = mimeType
                            intent.putParcelableArrayListExtra(
                                "android.intent.extra.STREAM",
                                ArrayList(shareUris),
                            )
                        }
                    }
                    if (!text.isNullOrBlank()) {
                        intent.putExtra("android.intent.extra.TEXT", text)
                    }
                    if (!subject.isNullOrBlank()) {
                        intent.putExtra("android.intent.extra.SUBJECT", subject)
                    }
                    if (!title.isNullOrBlank()) {
                        intent.putExtra("android.intent.extra.TITLE", title)
                    }
                    // Lets the receiving activity read the content URIs carried by the intent.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                }
                // title is also the chooser title; request code 0 with FLAG_UPDATE_CURRENT makes
                // every share reuse one PendingIntent, and config adds FLAG_MUTABLE through
                // DefaultValueSupplier case 0.
                Intent.createChooser(
                    intent,
                    title,
                    PendingIntent
                        .getBroadcast(
                            context,
                            0,
                            Intent(
                                context,
                                SharePlusPendingIntent::class.java,
                            ),
                            ((config as Lazy<*>).value as Number).toInt() or PendingIntent.FLAG_UPDATE_CURRENT,
                        ).intentSender,
                )
            }
        // For file shares only, every package that resolves the chooser intent gets read and write
        // access to each URI.
        shareUris?.let { uris ->
            val activity = (target as Activity?) ?: context
            activity.packageManager
                .queryIntentActivities(chooserIntent, PackageManager.MATCH_DEFAULT_ONLY)
                .forEach { resolveInfo ->
                    val packageName = resolveInfo.activityInfo.packageName
                    uris.forEach { fileUri ->
                        ((target as Activity?) ?: context)
                            .grantUriPermission(
                                packageName,
                                fileUri,
                                Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION,
                            )
                    }
                }
        }
        // Starting from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK, and no result
        // comes back on that path.
        val activity = target as Activity?
        if (activity != null) {
            activity.startActivityForResult(chooserIntent, 22643)
        } else {
            chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            val resultHolder = manager as f_2
            // compareAndSet lets only the first share without an Activity complete a pending X
            // with d("dev.fluttercommunity.plus/share/unavailable") and clear it.
            if (resultHolder.Y.compareAndSet(false, true)) {
                val result = resultHolder.X
                if (result != null) {
                    result.d("dev.fluttercommunity.plus/share/unavailable")
                    resultHolder.X = null
                }
            }
            context.startActivity(chooserIntent)
        }
    }

    /**
     * runOnUiThread runs at once when already on the UI thread, while Handler.post always queues
     * the task on the main looper.
     */
    fun runOnMainThread(runnable: Runnable) {
        val context = context as Context?
        if (context is Activity) {
            context.runOnUiThread(runnable)
        } else {
            Handler(Looper.getMainLooper()).post(runnable)
        }
    }

    /**
     * Pairs half a of outConfig with the primary input edge and half b with the secondary one,
     * passing each camera only when its edge's c flag is set, then chains j_2 and m0_2 on the
     * L0_2.d() executor.
     */
    fun linkOutputEdge(
        primaryCamera: D_2,
        secondaryCamera: D_2,
        primaryInputEdge: m_2,
        secondaryInputEdge: m_2,
        output: Map.Entry<*, *>,
    ) {
        val outputEdge = output.value as m_2
        w2.i_2.a("DualSurfaceProcessorNode", "     -> outputEdge = $outputEdge")
        val outConfig = output.key as N.a_2
        val dualSurfaceInfo =
            y.h_2(
                primaryInputEdge.g.a,
                outConfig.a.d,
                if (primaryInputEdge.c) primaryCamera else null,
                outConfig.a.f,
                outConfig.a.g,
            )
        val secondaryDualSurfaceInfo =
            y.h_2(
                secondaryInputEdge.g.a,
                outConfig.b.d,
                if (secondaryInputEdge.c) secondaryCamera else null,
                outConfig.b.f,
                outConfig.b.g,
            )
        val isPreviewStabilizationOn = outConfig.a.c
        H0_2.a()
        outputEdge.a()
        // j is set right after the check, so a second link of the same edge throws
        // IllegalStateException.
        Preconditions.checkState(!outputEdge.j, "Consumer can only be linked once.")
        outputEdge.j = true
        val settableSurface = outputEdge.l
        val future =
            H.i_2.g(
                settableSurface.c(),
                j_2(outputEdge, settableSurface, isPreviewStabilizationOn, dualSurfaceInfo, secondaryDualSurfaceInfo),
                L0_2.d(),
            )
        val callback = m0_2(this, outputEdge, 20)
        val executor = L0_2.d()
        future.a(H.h_2(future, callback, 0), executor)
    }

    companion object {
        // Part of a MIME type before the first '/', or "*" when there is none.
        @JvmStatic
        fun topLevelSegment(s: String?): String {
            // "image/png" gives "image", while "text" and null both give "*".
            if (s != null && s.contains("/")) {
                val position = s.indexOf("/")
                return s.substring(0, position)
            }
            return "*"
        }

        /**
         * Logs class name, message and full stack trace as one error entry.
         */
        @JvmStatic
        fun logError(e: Throwable) {
            Log.e(
                "WebChromeClientImpl",
                "${e.javaClass.simpleName}, Message: ${e.message}, " +
                    "Stacktrace: ${Log.getStackTraceString(e)}",
            )
        }
    }
}
