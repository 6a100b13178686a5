// Stand-in for a library class (built with kind 2 here) that holds the values it is built with.
package X3

class k_2(val a: Any, val kind: Int)
