// Stand-in for a library class that holds the value it is built with.
package K5

class h_2(val a: Q3.z_2)
