package app.service

import com.mivario.clashx.common.SavedParams
import com.mivario.clashx.service.models.VpnOptions
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * Starts the VPN with the saved options: PENDING while the service starts it, then START, or STOP
 * when it could not. Java launches it as `new StartTileAction(2, null)`, the arity and completion
 * of a suspend lambda; neither is needed here.
 */
class StartTileAction(arity: Int, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        ProfileState.status.tryEmit(ConnectionStatus.PENDING)
        val options = VpnOptions(SavedParams.address(), SavedParams.dns(), SavedParams.mtu())
        val startedAt = ServiceBridge.startVpn(options, SavedParams.limitSeconds())
        ProfileState.startTime = startedAt
        SavedParams.vpnActive = startedAt != 0L
        ProfileState.status.tryEmit(if (startedAt != 0L) ConnectionStatus.START else ConnectionStatus.STOP)
    }
}

/** Stops the VPN: PENDING while the service stops it, then STOP. Launched like StartTileAction. */
class StopTileAction(arity: Int, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        ProfileState.status.tryEmit(ConnectionStatus.PENDING)
        ServiceBridge.stopVpn()
        ProfileState.startTime = 0L
        SavedParams.vpnActive = false
        ProfileState.status.tryEmit(ConnectionStatus.STOP)
    }
}
