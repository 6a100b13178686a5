package com.mivario.clashx.service

import android.app.Service

/** A service's modules, added by its [loadModules] callback; installed in order, removed in reverse. */
class ModuleLoader(val service: Service, loadModules: (Any?) -> Any?) {
    private val modules = ArrayList<Module>()

    init {
        loadModules.invoke(this)
    }

    fun add(module: Module) {
        modules.add(module)
    }

    suspend fun install() {
        for (module in modules) module.install()
    }

    suspend fun uninstall() {
        for (module in modules.asReversed()) module.uninstall()
    }
}
