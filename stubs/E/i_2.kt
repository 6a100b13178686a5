// Stand-in for the camera library's output config: holds surface, shared surfaces, mirror mode, group id, dynamic range.
package E

class i_2(val a: Y_2?, val b: List<*>?, val c: Int?, val d: Int?, val e: y.z_2?)
