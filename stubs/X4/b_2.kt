// Stand-in for a library class (built with kind 1 here) that holds the value it is built with.
package X4

class b_2(val kind: Int)
