package com.mivario.clashx.service

import android.app.Service

/** A part of a service that is installed while the service does its work. */
abstract class Module(val service: Service) {
    abstract suspend fun install()

    abstract suspend fun uninstall()
}
