package com.mivario.clashx.service

import com.mivario.clashx.service.models.NotificationParams
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow

/** The running VPN's shared state. */
object State {
    /** SystemClock.uptimeMillis() when the VPN started; 0 while it is not running. */
    @Volatile
    var runTime = 0L

    val notificationParamsFlow = MutableStateFlow(NotificationParams())

    /** Messages from the core for the app; dropped when nobody listens. */
    val events = MutableSharedFlow<String>(extraBufferCapacity = 64, onBufferOverflow = BufferOverflow.DROP_OLDEST)
}
