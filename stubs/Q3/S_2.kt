// Stand-in for a library class built by SharePlusHandler.get() case 4: holds its dependencies.
package Q3

class S_2(val a: e3.f_2, val b: J3.f_2, val c: T3.m_2, val d: l_2, val e: g5.h_2)
