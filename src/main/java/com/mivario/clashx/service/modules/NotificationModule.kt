/*
 * Keeps a foreground service's ongoing notification posted and up to date. install creates the
 * channel, posts the notification under id 1, makes the service foreground with the same content,
 * then starts two coroutines in a shared scope. One re-posts on every emission of the params flow;
 * the other polls every 2.5 seconds. Each post rebuilds the text from the params plus a speed line
 * parsed from Core.traffic. uninstall cancels both jobs and the scope, then removes the
 * notification.
 */
package com.mivario.clashx.service.modules

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.SystemClock
import com.mivario.clashx.common.R
import com.mivario.clashx.common.buildServiceNotification
import com.mivario.clashx.common.startForegroundSafely
import com.mivario.clashx.core.Core
import com.mivario.clashx.service.Module
import com.mivario.clashx.service.State
import com.mivario.clashx.service.models.NotificationParams
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import org.json.JSONObject
import java.util.Locale
import kotlin.math.max

private const val NOTIFICATION_CHANNEL_ID = "vpn_service"

class NotificationModule(service: Service) : Module(service) {
    /**
     * Replaced in install, because a scope cancelled by uninstall cannot launch new coroutines.
     */
    private var scope = CoroutineScope(SupervisorJob())
    private var paramsJob: Job? = null
    private var tickerJob: Job? = null

    private fun build(params: NotificationParams): Notification {
        val title = params.title.takeIf { it.isNotBlank() } ?: "VrumVPN"
        // Server wins; otherwise the first line of content, so " A\nB " gives "A".
        val line1 = params.server.trim().takeIf { it.isNotBlank() }
            ?: params.content.trim().substringBefore('\n').trim()
        val line2 = liveSpeedLine()
        // A newline goes in only when both lines exist, and the protected string is used when both
        // are empty, so the text is never empty.
        val text = buildString {
            if (line1.isNotEmpty()) {
                append(line1)
            }
            if (line2.isNotEmpty()) {
                if (isNotEmpty()) append('\n')
                append(line2)
            }
            if (isEmpty()) {
                append(service.getString(R.string.notification_protected))
            }
        }
        // runTime is an uptime mark, so it is turned into wall-clock time. With wall time
        // 1,000,000, uptime 50,000 and runTime 20,000, the result is 970,000. The max stops a
        // later runTime from moving the time forward.
        val whenMillis = if (State.runTime == 0L) {
            0L
        } else {
            System.currentTimeMillis() - max(
                0L,
                SystemClock.uptimeMillis() - State.runTime,
            )
        }

        return buildServiceNotification(
            service,
            com.mivario.clashx.service.R.drawable.ic_notification,
            title,
            params.stopText,
            text,
            whenMillis,
        )
    }

    private fun ensureChannel() {
        // Channels exist only from API 26, so older versions skip this step.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
        val manager = service.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The channel is created once, and an existing one is left as it is.
        if (manager.getNotificationChannel(NOTIFICATION_CHANNEL_ID) == null) {
            val channel = NotificationChannel(
                NOTIFICATION_CHANNEL_ID,
                service.getString(R.string.notification_channel_name),
                NotificationManager.IMPORTANCE_LOW,
            )
            channel.setShowBadge(false)
            channel.setSound(null, null)
            manager.createNotificationChannel(channel)
        }
    }

    private fun formatRate(bytesPerSecond: Long): String {
        // Negative rates show as zero. Thresholds use 1024, so 1,536 gives "2 КБ/с" and 1,572,864
        // gives "1.5 МБ/с". Locale.US keeps the decimal point a dot.
        val value = max(0L, bytesPerSecond).toDouble()
        return when {
            value >= 1024.0 * 1024.0 -> String.format(Locale.US, "%.1f МБ/с", value / (1024.0 * 1024.0))
            value >= 1024.0 -> String.format(Locale.US, "%.0f КБ/с", value / 1024.0)
            else -> String.format(Locale.US, "%.0f Б/с", value)
        }
    }

    private fun liveSpeedLine(): String {
        // A failed read, bad JSON or blank traffic all give an empty line, which build then leaves
        // out. A missing key counts as 0.
        val raw = runCatching { Core.traffic }.getOrDefault("")
        if (raw.isBlank()) return ""
        return runCatching {
            val payload = JSONObject(raw)
            val up = payload.optLong("up", 0L)
            val down = payload.optLong("down", 0L)
            "↑ ${formatRate(up)}   ↓ ${formatRate(down)}"
        }.getOrDefault("")
    }

    private fun push(params: NotificationParams) {
        val manager = service.getSystemService(NotificationManager::class.java) ?: return
        val notification = build(params)
        // Id 1 is the id passed to startForegroundSafely, so this replaces the foreground
        // notification instead of adding a second one.
        manager.notify(1, notification)
    }

    override suspend fun install() {
        scope = CoroutineScope(SupervisorJob())
        ensureChannel()
        push(State.notificationParamsFlow.value)
        // The special-use type is passed only on API 34 and later, and 0 on earlier versions.
        val foregroundType = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE
        } else {
            0
        }
        startForegroundSafely(service, 1, build(State.notificationParamsFlow.value), foregroundType)
        paramsJob = scope.launch {
            State.notificationParamsFlow.collectLatest { params ->
                push(params)
            }
        }
        // Re-posts the notification only when its parameters or the run time change
        tickerJob = scope.launch {
            // The fingerprint leaves out server and speed, so a change in either does not cause a
            // re-post on its own. The speed shown only refreshes when some other push happens.
            var lastFingerprint = ""
            while (isActive) {
                // While runTime is 0, the ticker posts nothing.
                if (State.runTime != 0L) {
                    val params = State.notificationParamsFlow.value
                    val fingerprint = buildString {
                        append(params.title)
                        append('|')
                        append(params.content)
                        append('|')
                        append(params.stopText)
                        append('|')
                        append(State.runTime)
                    }
                    if (fingerprint != lastFingerprint) {
                        lastFingerprint = fingerprint
                        push(params)
                    }
                }
                delay(2500L)
            }
        }
    }

    override suspend fun uninstall() {
        // Waits for a push already running, so it cannot post after the notification is removed.
        paramsJob?.cancelAndJoin()
        tickerJob?.cancelAndJoin()
        // Runs after both jobs have finished, so nothing is still posting when stopForeground
        // removes the notification.
        scope.cancel()
        service.stopForeground(Service.STOP_FOREGROUND_REMOVE)
    }
}
