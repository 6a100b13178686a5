// Stand-in for the library interface H1.K_2: a sink for method calls to Flutter, as ValueSupplier uses it.
package H1

interface K_2 {
    /** Sends [method] with [args] to the Dart side. */
    fun f(method: String, args: Any?)
}
