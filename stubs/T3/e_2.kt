// Stand-in for a library class built by SharePlusHandler.get() case 5: holds its dependencies.
package T3

class e_2(val a: Q3.l0_2, val b: J3.f_2, val c: Q3.b_2, val d: g, val e: s_2)
