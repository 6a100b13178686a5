// Stand-in for the dependency-injection library's Provider: returns what it was built with.
package S3

class d_2<T>(private val a: T) {
    fun get(): T = a
}
