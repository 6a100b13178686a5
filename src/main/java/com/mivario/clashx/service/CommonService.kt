package com.mivario.clashx.service

import android.app.Service
import com.mivario.clashx.common.GlobalState
import com.mivario.clashx.core.Core
import com.mivario.clashx.service.modules.SuspendModule

/** The core host's setup, shared by the services that run the core. */
object CommonService {
    /** Hooks the core's messages up and installs the service's modules; gives their loader. */
    @JvmStatic
    fun handleService(service: Service): Any {
        Core.listener = ServiceDispatcher(0)
        val loader = ModuleLoader(service, ServiceDispatcher(3))
        GlobalState.launch { loader.install() }
        return loader
    }

    @JvmStatic
    fun loadModules(loader: ModuleLoader): Any {
        loader.add(SuspendModule(loader.service))
        return Unit
    }
}
