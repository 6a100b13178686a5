// Stand-in for a library provider: returns what it was built with.
package A2

class k_2(private val a: Any) {
    fun get(): Any = a
}
