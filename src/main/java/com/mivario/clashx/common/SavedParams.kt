package com.mivario.clashx.common

import android.content.Context
import android.content.SharedPreferences

/**
 * The VPN's persisted parameters: whether it is on, and the options the tile and the widget start
 * it with (address with prefix, DNS server, MTU, time limit in seconds, 0 for none).
 */
object SavedParams {
    private val prefs: SharedPreferences
        get() = GlobalState.application.getSharedPreferences("saved_params", Context.MODE_PRIVATE)

    var vpnActive: Boolean
        get() = prefs.getBoolean("vpn_active", false)
        set(value) = prefs.edit().putBoolean("vpn_active", value).apply()

    fun a(): SharedPreferences = prefs

    fun b(): String = prefs.getString("address", null) ?: "172.19.0.1/30"

    fun c(): String = prefs.getString("dns", null) ?: "172.19.0.2"

    fun d(): Int = prefs.getInt("mtu", 9000)

    fun e(): Long = prefs.getLong("limit", 0L)
}
