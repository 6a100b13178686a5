package com.mivario.clashx.service

import android.app.Service
import android.content.Intent
import android.net.VpnService
import android.os.Binder
import android.os.IBinder
import android.os.ParcelFileDescriptor
import android.os.SystemClock
import android.util.Log
import app.service.StopTileAction
import com.mivario.clashx.common.ACTION_STOP_SERVICE
import com.mivario.clashx.common.GlobalState
import com.mivario.clashx.core.Core
import com.mivario.clashx.service.models.VpnOptions
import com.mivario.clashx.service.modules.NotificationModule
import kotlinx.coroutines.Job

/**
 * The VPN: it runs while the remote service keeps it bound. Starting sets up the interface, marks
 * the start and installs the modules; stopping removes them and closes the interface.
 */
class FlVpnService : VpnService() {
    private val modules by lazy { ModuleLoader(this, VpnServiceDispatcher(this, 4)) }
    private val onStart = listOf<(Any?) -> Any?>(VpnServiceDispatcher(this, 1), VpnServiceDispatcher(this, 2))
    private val onStop: (Any?) -> Any? = VpnServiceDispatcher(this, 3)
    private val onTun: (Any?) -> Any? = VpnServiceDispatcher(this, 0)
    private var options = VpnOptions("172.19.0.1/30", "172.19.0.2", 9000)
    private var tun: ParcelFileDescriptor? = null
    private var starting: Job? = null

    override fun onBind(intent: Intent): IBinder? {
        // The system binds with SERVICE_INTERFACE; everyone else gets the running VPN.
        if (intent.action == SERVICE_INTERFACE) return super.onBind(intent)
        options = VpnOptions(
            intent.getStringExtra(EXTRA_ADDRESS) ?: options.address,
            intent.getStringExtra(EXTRA_DNS) ?: options.dns,
            intent.getIntExtra(EXTRA_MTU, options.mtu),
        )
        starting = GlobalState.launch {
            for (step in onStart) step.invoke(this@FlVpnService)
            modules.install()
        }
        return Binder()
    }

    override fun onUnbind(intent: Intent): Boolean {
        if (intent.action != SERVICE_INTERFACE) {
            GlobalState.launch {
                starting?.join() // the stop's work runs after the start's
                modules.uninstall()
                onStop.invoke(this@FlVpnService)
            }
        }
        return false
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // The notification's stop button stops the VPN the way the tile does.
        if (intent?.action == ACTION_STOP_SERVICE) GlobalState.launch(StopTileAction(2, null))
        return START_NOT_STICKY
    }

    companion object {
        const val EXTRA_ADDRESS = "address"
        const val EXTRA_DNS = "dns"
        const val EXTRA_MTU = "mtu"

        /** The interface's file descriptor goes to the core. */
        @JvmStatic
        fun onIntResult(service: FlVpnService, fd: Int): Any {
            Core.startTun(fd)
            return Unit
        }

        /** Builds the VPN interface from the options; a refusal is logged and leaves no interface. */
        @JvmStatic
        fun configureService(service: FlVpnService, target: Service): Any {
            val options = service.options
            service.tun = runCatching {
                (target as VpnService).Builder()
                    .setSession("ClashX")
                    .setMtu(options.mtu)
                    .addAddress(options.address.substringBefore('/'), options.address.substringAfter('/', "32").toInt())
                    .addRoute("0.0.0.0", 0)
                    .addDnsServer(options.dns)
                    .establish()
            }.onFailure { Log.w("FlVpnService", "establish failed", it) }.getOrNull()
            service.tun?.let { service.onTun.invoke(it.fd) }
            return Unit
        }

        /** Marks the start, for the notification's time. */
        @JvmStatic
        fun updateService(service: FlVpnService, target: Service): Any {
            State.runTime = SystemClock.uptimeMillis()
            return Unit
        }

        /** Closes the interface and ends the service. */
        @JvmStatic
        fun applyToService(service: FlVpnService, target: Service): Any {
            State.runTime = 0L
            Core.stopTun()
            service.tun?.close()
            service.tun = null
            target.stopSelf()
            return Unit
        }

        @JvmStatic
        fun loadModules(service: FlVpnService, loader: ModuleLoader): Any {
            loader.add(NotificationModule(service))
            return Unit
        }
    }
}
