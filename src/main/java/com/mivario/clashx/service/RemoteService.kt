package com.mivario.clashx.service

import android.app.Service
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Binder
import android.os.IBinder
import com.mivario.clashx.common.GlobalState
import com.mivario.clashx.core.Core
import com.mivario.clashx.service.models.VpnOptions
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withTimeoutOrNull
import org.json.JSONObject

/** Hosts the core; the app reaches it through [IRemoteInterface]. */
class RemoteService : Service() {
    private val onWakeUp: (Any?) -> Any? = ServiceDispatcher(2)
    private var modules: ModuleLoader? = null
    private var vpnBound = false
    private var limitJob: Job? = null

    private val vpnConnection = object : ServiceConnection {
        private val onBinder: (Any?) -> Any? = ServiceDispatcher(1)

        override fun onServiceConnected(name: ComponentName?, binder: IBinder) {
            onBinder.invoke(binder)
        }

        override fun onServiceDisconnected(name: ComponentName?) {}
    }

    private val binder = object : Binder(), IRemoteInterface {
        init {
            attachInterface(this, IRemoteInterface.DESCRIPTOR)
        }

        override fun asBinder(): IBinder = this

        @Synchronized
        override fun wakeUp() {
            if (modules == null) modules = onWakeUp.invoke(this@RemoteService) as ModuleLoader
        }

        override fun loadAll(received: MutableMap<String, String>, callback: ((String) -> Unit)?) {
            received["status"] = Core.status
            received["snapshot"] = Core.snapshot
            received["settings"] = Core.settings
            received["metrics"] = Core.metrics
            received["traffic"] = Core.traffic
            callback?.invoke(JSONObject(received as Map<*, *>).toString())
        }

        override fun statusJson() = Core.status
        override fun snapshotJson() = Core.snapshot
        override fun settingsJson() = Core.settings
        override fun metricsJson() = Core.metrics
        override fun trafficJson() = Core.traffic

        // Like a one-way binder call: the result follows once the core has answered.
        override fun invokeAction(payload: String, callback: ICallbackInterface) {
            GlobalState.launch {
                sendChunked(ResultCallbackDispatcher(callback, 0), runCatching { Core.invokeAction(payload) }.getOrDefault(""))
            }
        }

        override fun quickStart(config: String, token: String, ip: String, onStarted: (() -> Any)?, callback: ICallbackInterface) {
            GlobalState.launch {
                val result = runCatching { Core.quickStart(config, token, ip) }.getOrDefault("")
                onStarted?.invoke()
                sendChunked(ResultCallbackDispatcher(callback, 1), result)
            }
        }

        override fun setEnabled(enabled: Boolean) = Core.setEnabled(enabled)
        override fun sendRequest(request: String) = Core.sendRequest(request)
        override fun reload() = Core.reload()

        /** Starts the core, then binds the VPN service, which runs while it stays bound. */
        @Synchronized
        override fun quickBeforeStart(options: VpnOptions, limitSeconds: Long): Long {
            val startedAt = Core.start()
            if (!vpnBound) {
                val intent = Intent(this@RemoteService, FlVpnService::class.java)
                    .putExtra(FlVpnService.EXTRA_ADDRESS, options.address)
                    .putExtra(FlVpnService.EXTRA_DNS, options.dns)
                    .putExtra(FlVpnService.EXTRA_MTU, options.mtu)
                vpnBound = bindService(intent, vpnConnection, Context.BIND_AUTO_CREATE)
            }
            limitJob?.cancel()
            if (limitSeconds > 0) {
                limitJob = GlobalState.launch {
                    delay(limitSeconds * 1000)
                    quickBeforeStop(0)
                }
            }
            return startedAt
        }

        @Synchronized
        override fun quickBeforeStop(code: Int) {
            limitJob?.cancel()
            if (vpnBound) {
                unbindService(vpnConnection)
                vpnBound = false
            }
            Core.stop()
        }

        override fun appReady() = Core.uptime
        override fun eventSent(message: String) = Core.message(message)

        override fun wakeUp(title: String, content: String, stopText: String, only: Boolean) {
            State.notificationParamsFlow.update { it.copy(title = title, content = content, stopText = stopText, only = only) }
        }
    }

    override fun onBind(intent: Intent): IBinder = binder

    override fun onDestroy() {
        modules?.let { GlobalState.launch { it.uninstall() } }
        super.onDestroy()
    }

    private companion object {
        const val CHUNK_SIZE = 256 * 1024

        /**
         * Sends [result] in chunks of at most CHUNK_SIZE bytes (one empty chunk for ""); each
         * waits for the receiver's ack, and a chunk not acked within 10 s ends the sending.
         */
        suspend fun sendChunked(dispatcher: ResultCallbackDispatcher, result: String) {
            val bytes = result.toByteArray()
            var offset = 0
            do {
                val end = minOf(offset + CHUNK_SIZE, bytes.size)
                val acked = CompletableDeferred<Unit>()
                dispatcher.invoke(bytes.copyOfRange(offset, end), end == bytes.size, IAckInterface { acked.complete(Unit) })
                withTimeoutOrNull(10_000L) { acked.await() } ?: return
                offset = end
            } while (offset < bytes.size)
        }
    }
}
