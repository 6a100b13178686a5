/*
 * install registers one receiver for the screen-off and screen-on broadcasts, and each broadcast
 * runs a SuspendModuleTask. uninstall removes that receiver and calls Core.suspend(false), so the
 * core is not left suspended once the module is gone.
 */
package com.mivario.clashx.service.modules

import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.core.content.ContextCompat
import com.mivario.clashx.core.Core
import com.mivario.clashx.service.Module

/** Suspends the core while the screen is off and resumes it when the screen comes on. */
class SuspendModule(service: Service) : Module(service) {
    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Screen off passes 0; screen on, the only other action the filter admits, passes 1.
            SuspendModuleTask(this@SuspendModule, if (intent.action == Intent.ACTION_SCREEN_OFF) 0 else 1).run()
        }
    }

    override suspend fun install() {
        val filter = IntentFilter(Intent.ACTION_SCREEN_OFF).apply { addAction(Intent.ACTION_SCREEN_ON) }
        // With RECEIVER_NOT_EXPORTED, other apps cannot send to this receiver, while the system's
        // screen broadcasts still arrive.
        ContextCompat.registerReceiver(service, receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED)
    }

    override suspend fun uninstall() {
        service.unregisterReceiver(receiver)
        Core.suspend(false)
    }

    companion object {
        @JvmStatic
        fun onSuspend(module: SuspendModule) = Core.suspend(true)

        @JvmStatic
        fun onResume(module: SuspendModule) = Core.suspend(false)
    }
}
