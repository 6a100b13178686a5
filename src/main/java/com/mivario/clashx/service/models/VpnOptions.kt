package com.mivario.clashx.service.models

/** The VPN interface: [address] with its prefix ("172.19.0.1/30"), DNS server and MTU. */
data class VpnOptions(
    val address: String,
    val dns: String,
    val mtu: Int,
)
