/*
 * Returns a value picked by caseIndex each time it is invoked, so SharePlusHandler can wrap it in
 * lazy and compute it once. Case 0 supplies the PendingIntent flag for sharing, and cases 6 to 9
 * each read one SavedParams entry.
 */
package app.share

import K5.h_2
import K5.k_2
import K5.m_2

import Q3.z_2

import android.app.PendingIntent

import com.mivario.clashx.common.RemoteServiceCallback
import com.mivario.clashx.common.SavedParams
import com.mivario.clashx.common.ServiceDelegate
import com.mivario.clashx.common.intent
import com.mivario.clashx.service.RemoteService

/**
 * Each caseIndex yields one fixed value; any index above 9 falls through to SavedParams.preferences().
 */
class DefaultValueSupplier(
    val caseIndex: Int,
) : () -> Any {
    /**
     * The owner is not stored; this constructor fixes the case at 2.
     */
    constructor(owner: m_2) : this(2)

    override fun invoke(): Any =
        when (caseIndex) {
            // share() ORs it with FLAG_UPDATE_CURRENT to get its PendingIntent flags.
            0 -> PendingIntent.FLAG_MUTABLE
            1 -> ServiceDelegate(RemoteService::class.intent, RemoteServiceCallback(0), 0L, RemoteServiceCallback(1))
            2 -> ArrayList<I5.d_2>(0).takeIf { it.isNotEmpty() }?.toTypedArray() ?: k_2.a
            3 -> {
                K5.p_2.a
                h_2(z_2.a)
            }
            4 -> X4.b_2(1)
            5 -> Z4.b_2()
            6 -> SavedParams.address()
            7 -> SavedParams.limitSeconds()
            8 -> SavedParams.dns()
            9 -> SavedParams.mtu()
            else -> SavedParams.preferences()
        }
}
