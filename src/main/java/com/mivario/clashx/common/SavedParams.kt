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

    fun preferences(): SharedPreferences = prefs

    fun address(): String = prefs.getString("address", null) ?: "172.19.0.1/30"

    fun dns(): String = prefs.getString("dns", null) ?: "172.19.0.2"

    fun mtu(): Int = prefs.getInt("mtu", 9000)

    fun limitSeconds(): Long = prefs.getLong("limit", 0L)
}
