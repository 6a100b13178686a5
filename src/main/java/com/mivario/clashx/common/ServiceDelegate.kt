package com.mivario.clashx.common

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import com.mivario.clashx.service.IRemoteInterface
import com.mivario.clashx.service.RemoteService
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.withTimeout
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference

/**
 * Binds the service of [intent] and runs calls on its interface. [asInterface] turns the binder
 * into that interface, [flags] are added to BIND_AUTO_CREATE, and [onDisconnected] is told the
 * component when the service goes away.
 */
class ServiceDelegate(
    private val intent: Intent,
    private val asInterface: (IBinder) -> Any?,
    private val flags: Long,
    private val onDisconnected: (Any?) -> Any?,
) {
    constructor() : this(RemoteService::class.intent, RemoteServiceCallback(0), 0L, RemoteServiceCallback(1))

    private val bound = AtomicBoolean(false)

    // Completed when the service connects; replaced by a fresh one when it disconnects, so later
    // calls wait for the reconnection.
    private val remote = AtomicReference(CompletableDeferred<IRemoteInterface>())

    private val connection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, binder: IBinder) {
            remote.get().complete(asInterface(binder) as IRemoteInterface)
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            remote.set(CompletableDeferred())
            onDisconnected(name)
        }
    }

    /** Binds once; later calls do nothing. */
    fun bind() {
        if (!bound.compareAndSet(false, true)) return
        GlobalState.application.bindService(intent, connection, Context.BIND_AUTO_CREATE or flags.toInt())
    }

    /**
     * Runs [block] on the service's interface once it is connected. No connection within
     * [timeoutMs], or an exception from the call (a dead binder included), gives a failure.
     */
    suspend fun <R> useService(timeoutMs: Long = 10_000L, block: suspend IRemoteInterface.() -> R): Result<R> =
        runCatching {
            bind()
            withTimeout(timeoutMs) { remote.get().await().block() }
        }
}
