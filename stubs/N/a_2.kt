// Stand-in for the camera library's DualOutConfig: primary a and secondary b.
package N

class a_2(val a: e_2, val b: e_2)
