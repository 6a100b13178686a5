package com.mivario.clashx.service.models

/** What the VPN notification shows; [server], when set, replaces the content line. */
data class NotificationParams(
    val title: String = "",
    val content: String = "",
    val stopText: String = "",
    val only: Boolean = false,
    val server: String = "",
)
