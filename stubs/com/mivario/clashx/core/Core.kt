// Stand-in for the native VPN core: plain state in memory, answers computed from what it is given.
package com.mivario.clashx.core

import org.json.JSONArray
import org.json.JSONObject

object Core {
    /** Told the status after each change of it. */
    @Volatile
    var listener: ((Any?) -> Any?)? = null

    private var state = "STOP"
    private var startedAt = 0L
    private var message = ""
    private var seq = 0L
    private var profile = ""
    private var enabled = false
    private var suspended = false
    private var tunFd = -1
    private var reloads = 0
    private val requests = ArrayList<String>()
    private var up = 0L
    private var down = 0L

    val status: String
        @Synchronized get() = JSONObject().put("state", state).put("startedAt", startedAt)
            .put("message", message).put("seq", seq).toString()

    /** The loaded profile; "" when none. */
    val snapshot: String
        @Synchronized get() = profile

    val settings: String
        @Synchronized get() = JSONObject().put("enabled", enabled).put("suspended", suspended).toString()

    val metrics: String
        @Synchronized get() = JSONObject().put("requests", JSONArray(requests)).put("reloads", reloads)
            .put("tun", tunFd).toString()

    /** Bytes of actions in (up) and of their answers out (down). */
    val traffic: String
        @Synchronized get() = JSONObject().put("up", up).put("down", down).toString()

    /** Milliseconds since start; 0 when stopped. */
    val uptime: Long
        @Synchronized get() = if (startedAt == 0L) 0L else System.currentTimeMillis() - startedAt

    /** Answers an action {"id", "method", "data"} with its id, method and data. */
    @Synchronized
    fun invokeAction(action: String): String {
        val request = JSONObject(action)
        val result = JSONObject().put("id", request.opt("id")).put("method", request.opt("method"))
            .put("data", request.opt("data")).toString()
        up += action.toByteArray().size
        down += result.toByteArray().size
        return result
    }

    /** Loads the profile given by the three values and answers with the status. */
    fun quickStart(config: String, token: String, ip: String): String {
        synchronized(this) { profile = JSONObject().put("config", config).put("token", token).put("ip", ip).toString() }
        changed("profile loaded")
        return status
    }

    /** Gives the start time. */
    fun start(): Long {
        synchronized(this) {
            state = "START"
            startedAt = System.currentTimeMillis()
        }
        changed("started")
        return startedAt
    }

    fun stop() {
        synchronized(this) {
            if (state == "STOP") return
            state = "STOP"
            startedAt = 0L
        }
        changed("stopped")
    }

    @Synchronized
    fun startTun(fd: Int) {
        tunFd = fd
    }

    @Synchronized
    fun stopTun() {
        tunFd = -1
    }

    @Synchronized
    fun suspend(on: Boolean) {
        suspended = on
    }

    @Synchronized
    fun setEnabled(on: Boolean) {
        enabled = on
    }

    @Synchronized
    fun sendRequest(request: String) {
        requests.add(request)
    }

    @Synchronized
    fun reload() {
        reloads++
    }

    fun message(text: String) = changed(text)

    private fun changed(text: String) {
        synchronized(this) {
            message = text
            seq++
        }
        listener?.invoke(status)
    }
}
