/*
 * Acts as a singleton front for a lazily created ServiceDelegate: each public call runs a block
 * through useService and turns failures or blank answers into null, an empty string or 0. The two
 * connect methods stream JSON through a callback that fires exactly once, with the first chunk,
 * with an empty string when the call fails, or with an empty string after a 35-second timer. A
 * Mutex plus an AtomicReference token make swapPending and releaseIfMatch run one at a time, so
 * only the current token holder can clear it.
 */
package app.service

import app.plugin.LoadCallback
import app.plugin.ValueCallback
import app.share.ValueSupplier
import com.mivario.clashx.common.GlobalState
import com.mivario.clashx.common.ServiceDelegate
import com.mivario.clashx.service.models.NotificationParams
import com.mivario.clashx.service.models.VpnOptions
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.json.JSONObject
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference

object ServiceBridge {
    private val serviceLazy = lazy { ServiceDelegate() }
    private val bound = AtomicBoolean(false)

    fun start() {
        service.bind()
        // bind runs on every call, but only the first caller wins the compareAndSet and launches
        // wakeUp; later callers return right after binding.
        if (!bound.compareAndSet(false, true)) return
        GlobalState.launch { service.useService { wakeUp() } }
    }

    val service: ServiceDelegate get() = serviceLazy.value

    suspend fun loadAll(callback: ((String) -> Unit)?): Result<Unit> {
        // A fresh map per call keeps entries from earlier loads out of this one.
        val received = ConcurrentHashMap<String, String>()
        return service.useService(15_000L) { loadAll(received, callback) }
    }

    /**
     * The token is stored and the load runs under the same lock, so releaseIfMatch never sees a
     * token whose load has not finished.
     */
    suspend fun swapPending(handler: LoadCallback?, token: Any?): Result<Unit> = mutex.withLock {
        pendingToken.set(token)
        loadAll(handler)
    }

    suspend fun releaseIfMatch(token: Any?) {
        mutex.withLock {
            // Only the caller that registered the current token may release it.
            if (pendingToken.get() !== token) return
            // Clearing comes before the reload, and the reload passes no callback, so nothing is
            // reported back to the released holder.
            pendingToken.set(null)
            loadAll(null)
        }
    }

    private val mutex = Mutex()
    private val pendingToken = AtomicReference<Any?>(null)

    /** Fire-once guard: the first caller that flips the flag cancels the timeout and delivers the payload. */
    private fun completeOnce(
        guard: AtomicBoolean,
        timeout: Job?,
        callback: ((String) -> Unit)?,
        payload: String
    ) {
        if (!guard.compareAndSet(false, true)) return
        // timeout is still null if the first chunk arrives before the timer is launched; the guard
        // alone then stops the timer's later delivery.
        timeout?.cancel()
        callback?.invoke(payload)
    }

    /**
     * Missing fields fall back to empty or 0, and invalid JSON gives null; for example {"seq":3}
     * parses with state "" and is then dropped by takeIf, returning null.
     */
    private fun parseStatus(message: String?): AppConnectionEventStore? {
        if (message.isNullOrEmpty()) return null
        return runCatching {
            val json = JSONObject(message)
            AppConnectionEventStore(
                state = json.optString("state", ""),
                startedAt = json.optLong("startedAt", 0L),
                message = json.optString("message", ""),
                seq = json.optLong("seq", 0L)
            )
        }.getOrNull()?.takeIf { it.state.isNotBlank() }
    }

    /**
     * Has the same fire-once logic as completeOnce and serves connectWithParams.
     */
    private fun completeOnceLocal(
        guard: AtomicBoolean,
        timeout: Job?,
        callback: ((String) -> Unit)?,
        payload: String
    ) {
        if (!guard.compareAndSet(false, true)) return
        timeout?.cancel()
        callback?.invoke(payload)
    }

    suspend fun fetchStatus(): AppConnectionEventStore? =
        service.useService {
            // Exceptions inside statusJson and blank strings become null in the block, and a
            // failed useService also becomes null before parsing.
            runCatching { statusJson() }.getOrNull()?.takeIf { it.isNotBlank() }
        }.getOrNull()?.let { parseStatus(it) }

    suspend fun fetchSnapshot(): String =
        service.useService {
            // A failure and a blank snapshot both come back as "", so callers cannot tell them
            // apart; the fetch methods below follow the same pattern.
            runCatching { snapshotJson() }.getOrNull()?.takeIf { it.isNotBlank() }
        }.getOrNull() ?: ""

    suspend fun fetchSettings(): String =
        service.useService {
            runCatching { settingsJson() }.getOrNull()?.takeIf { it.isNotBlank() }
        }.getOrNull() ?: ""

    suspend fun fetchMetrics(): String =
        service.useService {
            runCatching { metricsJson() }.getOrNull()?.takeIf { it.isNotBlank() }
        }.getOrNull() ?: ""

    suspend fun fetchTraffic(): String =
        service.useService {
            runCatching { trafficJson() }.getOrNull()?.takeIf { it.isNotBlank() }
        }.getOrNull() ?: ""

    suspend fun connectWithCallback(
        configPayload: String,
        callback: ValueCallback<String>?,
    ): Result<Unit> {
        val chunks = Collections.synchronizedList(ArrayList<String>())
        val responded = AtomicBoolean(false)
        // This is a var captured by the chunk lambda, so completeOnce reads whatever Job has been
        // assigned by the time a chunk arrives.
        var timeout: Job? = null
        val result = service.useService {
            startWithCallback(configPayload) { json ->
                chunks.add(json)
                completeOnce(responded, timeout, callback, json)
            }
        }
        // A failed call still answers the callback once with "" before returning the failure.
        if (result.isFailure) {
            completeOnce(responded, timeout, callback, "")
            return result
        }
        // The timer is started only when no chunk was delivered while useService ran.
        if (!responded.get()) {
            timeout = GlobalState.launch {
                // The delay is in milliseconds, so the callback receives "" after 35 seconds
                // unless a chunk got there first.
                delay(35_000)
                completeOnce(responded, timeout, callback, "")
            }
        }
        return result
    }

    suspend fun connectWithParams(
        configPayload: String,
        token: String,
        ipPayload: String,
        providerSource: ValueSupplier?,
        callback: ValueCallback<String>?
    ): Result<Unit> {
        val chunks = Collections.synchronizedList(ArrayList<String>())
        val responded = AtomicBoolean(false)
        var timeout: Job? = null
        // Works like connectWithCallback, but passes the token, IP payload and provider supplier
        // to startWithParams.
        val result = service.useService {
            startWithParams(configPayload, token, ipPayload, providerSource) { json ->
                chunks.add(json)
                completeOnceLocal(responded, timeout, callback, json)
            }
        }
        if (result.isFailure) {
            completeOnceLocal(responded, timeout, callback, "")
            return result
        }
        if (!responded.get()) {
            timeout = GlobalState.launch {
                delay(35_000)
                completeOnceLocal(responded, timeout, callback, "")
            }
        }
        return result
    }

    suspend fun setEnabled(enabled: Boolean) = service.useService { setEnabled(enabled) }
    suspend fun sendRequest(request: String) = service.useService { sendRequest(request) }
    suspend fun reload() = service.useService { reload() }

    suspend fun startVpn(options: VpnOptions, limitSeconds: Long): Long =
        service.useService(35_000L) {
            quickBeforeStart(options, limitSeconds)
        }.getOrNull() ?: 0L

    suspend fun stopVpn() = service.useService { quickBeforeStop(0) }

    suspend fun queryUptime(): Long =
        service.useService(15_000L) { appReady() }.getOrNull() ?: 0L

    suspend fun sendMessage(message: String) =
        service.useService { eventSent(message) }

    suspend fun showNotification(content: NotificationParams) =
        service.useService { wakeUp(content.title, content.content, content.stopText, content.only) }
}
