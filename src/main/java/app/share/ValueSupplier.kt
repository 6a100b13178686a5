/*
 * Computes a value from source picked by caseIndex, for use as a lazy initializer; case 0 forms
 * SharePlusHandler's FileProvider authority from the package name, and case 3 returns a new random
 * UUID on each call.
 */
package app.share

import H1.K_2
import H1.n_2

import android.app.Activity
import android.content.Context

import java.util.UUID

class ValueSupplier(
    val source: Any,
    val caseIndex: Int,
) : () -> Any {
    override fun invoke(): Any =
        when (caseIndex) {
            0 -> {
                val handler = source as SharePlusHandler
                "${((handler.target as Activity?) ?: (handler.context as Context)).packageName}.flutter.share_provider"
            }
            // Dots are escaped and the entries joined as alternatives, so "a.b" and "c" give
            // (a\.b|c).*.
            1 -> Regex((source as n_2).h0.joinToString("|") { it.replace(".", "\\.") }.let { "($it).*" })
            2 -> {
                (source as K_2).f("onStarted", null)
                Unit
            }
            3 -> UUID.randomUUID().toString()
            else -> {
                (source as R3.a_2).a.await()
                Unit
            }
        }
}
