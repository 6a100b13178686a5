// Stand-in for the camera library's surface output step: holds the edge, its surface, the flag and both input infos.
package M

class j_2(val a: m_2, val b: E.Y_2, val c: Boolean, val d: y.h_2, val e: y.h_2)
