// ServiceDelegate's own defaults, handed in by DefaultValueSupplier case 1.
package com.mivario.clashx.common

import android.os.IBinder
import android.util.Log
import com.mivario.clashx.service.IRemoteInterface

/** Kind 0 turns the remote service's binder into its interface; kind 1 logs a disconnect. */
class RemoteServiceCallback(private val kind: Int) : (Any?) -> Any? {
    override fun invoke(p: Any?): Any? =
        when (kind) {
            0 -> (p as IBinder).queryLocalInterface(IRemoteInterface.DESCRIPTOR)
            else -> Log.w("ServiceDelegate", "service disconnected: $p")
        }
}
