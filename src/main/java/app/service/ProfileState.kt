package app.service

import com.mivario.clashx.common.GlobalState

/** What the app knows of the VPN: its status (null until known), start time and profile. */
object ProfileState {
    @JvmField
    val status = StatusHolder<ConnectionStatus?>(null)

    @Volatile
    var startTime = 0L

    @Volatile
    private var profile = false

    /** Whether the service has a profile loaded, as of the last refresh. */
    @JvmStatic
    fun hasProfile() = profile

    /**
     * Reads the profile and the status from the service; a status it reports is emitted, except over
     * PENDING, which the start or stop in progress owns until it ends.
     */
    @JvmStatic
    fun refresh() {
        GlobalState.launch {
            profile = ServiceBridge.fetchSnapshot().isNotEmpty()
            val reported = ServiceBridge.fetchStatus()
            val known = ConnectionStatus.entries.firstOrNull { it.name == reported?.state }
            if (reported != null) startTime = reported.startedAt
            val current = status.value
            status.tryEmit(if (current == ConnectionStatus.PENDING) current else known ?: current)
        }
    }

    fun clear() {
        profile = false
        startTime = 0L
        status.tryEmit(null)
    }
}
